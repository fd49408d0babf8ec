/*
 * Stands in for the app's content server, the one that StoragePaths' URL getters point at (frame
 * styles, frames, animated themes, stickers, sticker packs, music). It serves a content folder on
 * 127.0.0.1: its files as they are, with Content-Length, and the JSON lists the app reads, built
 * from the files of the folder at each request, always with "success":1.
 *
 * Start by hand: java stubs/contentserver/ContentServer.java PORT CONTENT_FOLDER   (PORT 0 = any free port)
 * Tests: ContentServer s = ContentServer.start(0, folder); ... s.port() ... s.stop();
 *
 * The folder holds (all optional):
 *   styles/STYLE_icon.jpg               a frame style                              -> styles.json, styles/NAME
 *   frames/STYLE/F.png + icon_F.png     frames of a style (video frames: botherN.png) -> frames.json, frames/NAME
 *   themes/themeN.ip                    zip with top folder themeN/ (d1.png..., icon_themeN.png, music.mp3)
 *                                       -> themes.json, themes/themeN.ip, themes/themeN/icon_themeN.png (read from the zip)
 *   stickers/TYPE/S.png                 stickers of pack TYPE (names unique)       -> stickers.json, stickers/NAME
 *   stickers/TYPE/icon_style.png + data.txt   makes TYPE a pack (data.txt = label) -> packs.json, packs/TYPE/icon_style.png,
 *                                       packs/TYPE.zip (the pack folder zipped at request time)
 *   music/TRACK.mp3 (.aac .mid .ogg .wav)  online tracks                          -> music.json, music/NAME
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ContentServer {
	static final String[] AUDIO = {".mp3", ".aac", ".mid", ".ogg", ".wav"};

	final HttpServer server;
	final ExecutorService pool;
	final File folder;

	ContentServer(HttpServer server, ExecutorService pool, File folder) {
		this.server = server;
		this.pool = pool;
		this.folder = folder;
	}

	public static ContentServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// Several threads: a download opens a second request while its first response is still unread.
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-server");
			t.setDaemon(true);
			return t;
		});
		ContentServer cs = new ContentServer(server, pool, folder);
		server.createContext("/", cs::handle);
		server.setExecutor(pool);
		server.start();
		return cs;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		ContentServer cs = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Content server on http://127.0.0.1:" + cs.port() + "/ serving " + new File(args[1]).getAbsolutePath());
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			byte[] body;
			try {
				body = path.endsWith(".json") ? list(path, ex.getRequestHeaders().getFirst("Host")) : file(path);
			} catch (IOException e) {
				body = null;
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			if (path.endsWith(".json"))
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} finally {
			ex.close();
		}
	}

	/** A JSON list built from the folder, or null for an unknown list. */
	byte[] list(String name, String host) throws IOException {
		List<String> rows = new ArrayList<>();
		String table;
		switch (name) {
		case "styles.json":
			table = "table_style_frame_editor_gobal";
			for (File f : files("styles"))
				if (f.getName().endsWith("_icon.jpg"))
					row(rows, "icon", f.getName(), "link", "http://" + host + "/frames.json", "style", f.getName().replace("_icon.jpg", ""));
			break;
		case "frames.json":
			table = "table_theme_music_editor_pip_2";
			for (File style : files("frames"))
				for (File f : sorted(style.listFiles()))
					if (!f.getName().startsWith("icon_") && new File(style, "icon_" + f.getName()).isFile()) {
						int[] w = window(f);
						row(rows, "icon", "icon_" + f.getName(), "link", f.getName(), "size_w", "" + w[2], "size_h", "" + w[3],
								"pad_x", "" + w[0], "pad_y", "" + w[1], "style", style.getName());
					}
			break;
		case "themes.json":
			table = "table_animator_slideshow_design_art";
			for (File f : files("themes"))
				if (f.getName().endsWith(".ip")) {
					String link = f.getName().substring(0, f.getName().length() - 3);
					row(rows, "icon", "icon_" + link + ".png", "link", link);
				}
			break;
		case "stickers.json":
			table = "table_sub_sticker";
			for (File type : files("stickers"))
				for (File f : sorted(type.listFiles()))
					if (f.getName().endsWith(".png") && !f.getName().equals("icon_style.png"))
						row(rows, "icon", f.getName(), "type", type.getName());
			break;
		case "packs.json":
			table = "table_sticker_pack";
			for (File type : files("stickers"))
				if (new File(type, "icon_style.png").isFile()) {
					File data = new File(type, "data.txt");
					String label = data.isFile() ? new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).trim() : type.getName();
					row(rows, "icon", type.getName() + "/icon_style.png", "title", type.getName(), "label", label, "file", type.getName() + ".zip");
				}
			break;
		case "music.json":
			table = "table_music";
			for (File f : files("music"))
				for (String ext : AUDIO)
					if (f.getName().endsWith(ext))
						row(rows, "name", f.getName());
			break;
		default:
			return null;
		}
		return ("{\"success\":1,\"" + table + "\":[" + String.join(",", rows) + "]}").getBytes(StandardCharsets.UTF_8);
	}

	/** Adds {"id":"N","k1":"v1",...}; N counts the rows from 1. */
	static void row(List<String> rows, String... kv) {
		StringBuilder row = new StringBuilder("{\"id\":\"" + (rows.size() + 1) + "\"");
		for (int i = 0; i < kv.length; i += 2)
			row.append(",\"").append(kv[i]).append("\":\"").append(kv[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		rows.add(row.append('}').toString());
	}

	/** The bytes behind a URL path, or null. */
	byte[] file(String path) throws IOException {
		File f = new File(folder, path);
		if (f.isFile())
			return Files.readAllBytes(f.toPath());
		String[] p = path.split("/", 2);
		if (p.length < 2)
			return null;
		switch (p[0]) {
		case "frames":
		case "stickers": // frames/NAME and stickers/NAME: found by name in the subfolders
			f = find(new File(folder, p[0]), p[1]);
			return f == null ? null : Files.readAllBytes(f.toPath());
		case "themes": // themes/LINK/ICON: the entry LINK/ICON of themes/LINK.ip
			File ip = new File(folder, "themes/" + p[1].split("/")[0] + ".ip");
			if (!ip.isFile())
				return null;
			try (ZipFile zip = new ZipFile(ip)) {
				ZipEntry e = zip.getEntry(p[1]);
				if (e == null)
					return null;
				try (InputStream in = zip.getInputStream(e)) {
					return in.readAllBytes();
				}
			}
		case "packs": // packs/TYPE.zip: stickers/TYPE zipped; packs/TYPE/icon_style.png: the pack's icon
			if (!p[1].endsWith(".zip"))
				return file("stickers/" + p[1]);
			File dir = new File(folder, "stickers/" + p[1].substring(0, p[1].length() - 4));
			if (!dir.isDirectory())
				return null;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				for (File e : sorted(dir.listFiles()))
					if (e.isFile()) {
						zip.putNextEntry(new ZipEntry(e.getName()));
						Files.copy(e.toPath(), zip);
						zip.closeEntry();
					}
			}
			return bytes.toByteArray();
		default:
			return null;
		}
	}

	File find(File dir, String name) {
		for (File f : sorted(dir.listFiles())) {
			File hit = f.isDirectory() ? find(f, name) : f.getName().equals(name) ? f : null;
			if (hit != null)
				return hit;
		}
		return null;
	}

	File[] files(String dir) {
		return sorted(new File(folder, dir).listFiles());
	}

	static File[] sorted(File[] files) {
		if (files == null)
			return new File[0];
		Arrays.sort(files);
		return files;
	}

	/**
	 * The frame's transparent window {pad_x, pad_y, size_w, size_h} in pixels of the image: the box
	 * around its fully transparent pixels, all 0 when it has none.
	 */
	static int[] window(File png) throws IOException {
		BufferedImage img = ImageIO.read(png);
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
		if (img != null && img.getColorModel().hasAlpha())
			for (int y = 0; y < img.getHeight(); y++)
				for (int x = 0; x < img.getWidth(); x++)
					if (img.getRGB(x, y) >>> 24 == 0) {
						minX = Math.min(minX, x);
						minY = Math.min(minY, y);
						maxX = Math.max(maxX, x);
						maxY = Math.max(maxY, y);
					}
		return maxX < 0 ? new int[4] : new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1};
	}
}
