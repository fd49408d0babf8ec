/*
 * Builds a full-screen music chooser and carries a chosen track through trimming into the project.
 * onCreate measures the screen, then stacks a title bar, a header bar, a tappable hint bar and a
 * list of music files found in the app's music folder. Tapping the hint opens the system audio
 * picker. The picked file goes to CutMusicActivity, and the cut points it returns feed
 * trimAndAttach, which builds one ffmpeg trim command. runTrimStep hands that command to
 * FfmpegManager with a MusicFfmpegCallback. The static musicList and musicAdapter can be reached
 * from other classes, and loadMusicList refills them in place.
 */
package com.vellevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.bumptech.glide.Glide;
import com.vellevio.download.MusicListAdapter;
import com.vellevio.model.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class ListMusicActivity extends Activity {

	FrameLayout rootLayout;

	/**
	 * Stored statically and measured in onCreate before any bar is built. Every add* method sizes
	 * its views from these values, so they stay 0 until onCreate runs.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	/**
	 * Set in trimAndAttach and dismissed on each early exit there, and again in runTrimStep when
	 * ffmpeg is already busy.
	 */
	ProgressDialog progressDialog = null;
	long audioDuration = 0;

	/**
	 * Static, so the list object lives beyond this activity; loadMusicList clears and refills the
	 * same instance whenever one already exists.
	 */
	public static ArrayList<String> musicList;
	public static MusicListAdapter musicAdapter;
	
	/**
	 * Request codes that onActivityResult uses to tell the picker result (3) from the trim screen
	 * result (5).
	 */
	int requestPickAudio = 3;
	int requestTrimAudio = 5;
	String outputPath;
	private Handler handler = new Handler();
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature has to come before setContentView, or Android throws; it runs here
		// even before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_list_music);
		
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		rootLayout = (FrameLayout) findViewById(R.id.layoutRoot);
		rootLayout.setBackgroundColor(Color.WHITE);
	
		// The bars chain their y offsets and heights: 0 to 8%, 8% to 18%, 18% to 31%, then the
		// list from 31% over the remaining 69%, which fills the full screen height.
		addTitleBar();
		addHeaderBar();
		addHintBar();
		addMusicSection();

	}

	public void addTitleBar() {
		int x = 0, y = 0, w = 0, h = 0;
		w = screenWidth;
		// Casting truncates, so a 1920 px tall screen gives 1920 * 0.08 = 153.6, a 153 px title
		// bar.
		h = (int) (screenHeight * 0.08);
		x = 0;
		y = 0;

		FrameLayout titleBarLayout = FileUtil.createLayout(this, x, y, w, h);
		rootLayout.addView(titleBarLayout);

		// The icon is square and sized from the width in both directions: a 1080 px wide screen
		// gives 48.6, so 48 × 48 px.
		x = (int) (screenWidth * 0.07);
		y = 0;
		w = (int) (screenWidth * 0.045);
		h = (int) (screenWidth * 0.045);
		ImageView iconBack = FileUtil.createIconView(this, x, y, w, h);
		Glide.with(this)
		.load(Uri.parse("file:///android_asset/icon_menu/icon_x.png"))
		.into(iconBack);
		iconBack.setOnClickListener(new ListMusicFinishListener(this));
		titleBarLayout.addView(iconBack);

		x = (int) (screenWidth * 0.15);
		y = 0;
		w = ViewGroup.LayoutParams.WRAP_CONTENT;
		h = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		TextView txtTitile = FileUtil.createTitleTextView(getApplicationContext(), x, y, w, h);
		txtTitile.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		txtTitile.setTextColor(Color.parseColor("#333333"));
		txtTitile.setText("Music");
		titleBarLayout.addView(txtTitile);

	}

	public void addHeaderBar() {
		int x = 0, y = 0, w = 0, h = 0;
		w = screenWidth;
		h = (int) (screenHeight * 0.1);
		x = 0;
		y = (int) (screenHeight * 0.08);
		
		FrameLayout headerBarLayout = FileUtil.createLayout(this, x, y, w, h);
		rootLayout.addView(headerBarLayout);

		x = 0;
		y = 0;
		w = screenWidth;
		// A 2 px tall strip across the full width, drawn as a colored rule line.
		h = 2;

		FrameLayout headerLine = FileUtil.createLineLayout(this, x, y, w, h);
		headerLine.setBackgroundColor(Color.parseColor("#ff73b0"));
		headerBarLayout.addView(headerLine);

		x = (int) (screenWidth * 0.0);
		y = 0;
		w = ViewGroup.LayoutParams.WRAP_CONTENT;
		h = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		TextView txtHeader = FileUtil.createTextView(getApplicationContext(), x, y, w, h);
		txtHeader.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		txtHeader.setTextColor(Color.parseColor("#ff73b0"));
		txtHeader.setText("Library Music");
		headerBarLayout.addView(txtHeader);

	}
	
	public void addHintBar() {
		int x = 0, y = 0, w = 0, h = 0;
		w = screenWidth;
		h = (int) (screenHeight * 0.13);
		x = 0;
		y = (int) (screenHeight * 0.18);

		FrameLayout hintLayout = FileUtil.createLayout(this, x, y, w, h);
		rootLayout.addView(hintLayout);

		x = 0;
		y = 0;
		w = (int) (screenWidth * 0.6);
		h = (int) (screenHeight * 0.08);

		// A box 60% of the width with the triangle drawable behind it; the hint text is added to
		// hintLayout and not to this box.
		FrameLayout vLayout = FileUtil.createBoxLayout(this, x, y, w, h);
		vLayout.setBackgroundResource(R.drawable.triangle);
		hintLayout.addView(vLayout);

		x = (int) (screenWidth * 0.0);
		y = 0;
		w = ViewGroup.LayoutParams.WRAP_CONTENT;
		h = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		TextView txtHeader = FileUtil.createTextView(getApplicationContext(), x, y, w, h);
		txtHeader.setTextAppearance(this, android.R.style.TextAppearance_Small);
		txtHeader.setTextColor(Color.parseColor("#ffffff"));
		txtHeader.setText("Tap here to select\n music from your phone");
		hintLayout.addView(txtHeader);

		x = 0;
		y = 0;
		w = screenWidth;
		h = 2;

		FrameLayout headerLine = FileUtil.createLineLayout(this, x, y, w, h);
		headerLine.setBackgroundColor(Color.parseColor("#282828"));
		hintLayout.addView(headerLine);

		// The listener goes on the whole hint bar, so a tap anywhere in its 13% band counts.
		hintLayout.setOnClickListener(new ListMusicPickAudioListener(this));

	}
	
	public void addMusicSection () {
		int x, y, w, h;
		
		//Music List
		x = 0;
		y = (int) (screenHeight * 0.31);
		w = screenWidth;
		h = (int) (screenHeight * 0.69);

		FrameLayout musicLayout = FileUtil.createLayout(this, x, y, w, h);
		rootLayout.addView(musicLayout);

		ListView listView = new ListView(getApplicationContext());
		// screenWidth * 1 makes the list exactly as wide as the screen, and MATCH_PARENT fills the
		// section's height.
		FrameLayout.LayoutParams listViewParams = new FrameLayout.LayoutParams(
				screenWidth * 1, ViewGroup.LayoutParams.MATCH_PARENT);
		listViewParams.gravity = Gravity.CENTER;
		listView.setLayoutParams(listViewParams);
		musicLayout.addView(listView);

		musicLayout.setBackgroundColor(Color.parseColor("#fafafa"));

		// Filled only after the ListView is attached to the layout.
		loadMusicList(listView);
	}

	public void openAudioPicker() {
		Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Open Audio (mp3) file"), requestPickAudio);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stage one: the picked Uri becomes a file path via FileUtil.getPathFromUri and is passed
		// to CutMusicActivity as the "audio" extra. Any exception on the way ends this stage
		// without opening the trim screen.
		if (requestCode == requestPickAudio) {
			if (resultCode == RESULT_OK) {
				Uri linkAudioUri = data.getData();
				try {
					String linkAudio = FileUtil.getPathFromUri(this, linkAudioUri);
					Intent intent = new Intent(this,
							CutMusicActivity.class);
					intent.putExtra("audio", linkAudio);
					startActivityForResult(intent, requestTrimAudio);
				} catch (Exception e) {
				}
			}
		}

		if (requestCode == requestTrimAudio) {
			if (resultCode == RESULT_OK) {
				try {
					String linkAudio = data.getStringExtra("trim_link");
					// A missing extra reads as 0. So an end_sec of 0 counts as "no selection" and
					// nothing is trimmed.
					int startSec = data.getIntExtra("start_sec", 0);
					int endSec = data.getIntExtra("end_sec", 0);
					if (endSec == 0) {
						return;
					}
					// end_sec is the end point; ffmpeg's -t takes the length.
					trimAndAttach(linkAudio, startSec + "", (endSec - startSec) + "");
				} catch (Exception e) {
				}
			}
		}
		// Runs for both request codes, after the handling above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * With an empty link, clears the project's music and returns RESULT_OK at once: link_video
	 * unchanged, linkAudio "" and duration 0. Otherwise it checks that the file is readable, then
	 * builds the trim command. Offsets arrive as decimal strings ready to go into the command.
	 */
	public void trimAndAttach(String linkAudio, String startSec, String endSec) {
		// ProgressDialog.show already displays the indeterminate dialog, so the second show only
		// repeats it.
		progressDialog = ProgressDialog.show(ListMusicActivity.this, "Add Audio...", "", true);
		progressDialog.show();
		
		// The app directories are created before getMusicBackgroundDataDir is used to build the
		// output path below.
		StoragePaths.createAppDirectories();
		if (linkAudio.equals("")) {
			audioDuration = 0;
			EditVideoActivity.project.musicPath = null;

			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {}
			finally {
				// The field is nulled whatever happens during dismiss, so later checks see no open
				// dialog.
				progressDialog = null;
			}
			
			Intent data = new Intent();
			data.putExtra("link_video", EditVideoActivity.project.linkVideo);
			data.putExtra("linkAudio", linkAudio);
			data.putExtra("duration", audioDuration);
			
			setResult(Activity.RESULT_OK, data);
			finish();
			return;
		}

		// A 0 here means the retriever could not read a duration. The dialog is dismissed and the
		// activity stays open for another pick.
		if (getAudioDuration(linkAudio) == 0) {
			Toast.makeText(ListMusicActivity.this, "Can't pick music", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			return;
		}

		getAudioDuration(EditVideoActivity.project.linkVideo);
		
		ArrayList<String[]> commands = new ArrayList<String[]>();
		
		File linkAudioFile = new File(linkAudio);
		
		// The output is the source file's name with FileUtil.uniquePrefix() in front, placed in
		// the music background data directory.
		outputPath  = StoragePaths.getMusicBackgroundDataDir() + "/" + FileUtil.uniquePrefix()
				+ linkAudioFile.getName();
		String command_trimAudio[] = VideoExporter.buildTrimCommand(linkAudio,
				outputPath, startSec, endSec);
		commands.add(command_trimAudio);
		
		// The list holds one command, so index 0 starts and ends the chain. outputPath goes in as
		// linkAudio, so the callback receives the trimmed file, not the source.
		runTrimStep(0, commands, outputPath, EditVideoActivity.project.linkVideo);
	}

	/**
	 * Reads METADATA_KEY_DURATION (milliseconds on Android) and parses it as an int. A missing
	 * value makes parseInt throw, and that exception, like any other error, returns 0. The
	 * retriever is always released in finally.
	 */
	public long getAudioDuration(String linkPath) {
		MediaMetadataRetriever mmr = null;
		try {
			Uri uri = Uri.parse(linkPath);
			mmr = new MediaMetadataRetriever();
			mmr.setDataSource(this, uri);
			String duration = mmr
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return Integer.parseInt(duration);
		} catch (Exception e) {
			return 0;
		} catch (Throwable e) {
			return 0;
		} finally {
			try {
				if (mmr != null) mmr.release();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Runs the command at currentCommandIndex and gives MusicFfmpegCallback the whole list and the
	 * next index, so the callback can go on with the next command or finish when none is left.
	 * getInstance is called first so that the static ffmpeg field can be used; its return value is
	 * not kept.
	 */
	final void runTrimStep(final int currentCommandIndex,
			final ArrayList<String[]> commands, final String linkAudio,
			final String linkVideo) {
		int nextCommandIndex = currentCommandIndex + 1;
		try {
			FfmpegManager.getInstance(ListMusicActivity.this);
			FfmpegManager.ffmpeg.execute(commands.get(currentCommandIndex),
					new MusicFfmpegCallback(ListMusicActivity.this, 
							commands, nextCommandIndex, linkAudio, linkVideo));
		} catch (FFmpegCommandAlreadyRunningException e) {
			progressDialog.dismiss();
			Toast.makeText(ListMusicActivity.this, "Can't pick music", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Refills the static list with local files, binds a new static adapter, then resets
	 * MusicLoadTask.musicItems to a fresh list just before starting that task on the same
	 * ListView.
	 */
	public void loadMusicList(ListView listView) {
		if (musicList != null) {
			musicList.clear();
		}
		else {
			musicList = new ArrayList<String>();
		}
		collectMusicFiles(musicList);
		
		musicAdapter = new MusicListAdapter(ListMusicActivity.this,	musicList, true);
		listView.setAdapter(musicAdapter);
		
		listView.setOnItemClickListener(new ListMusicItemClickListener(this));
		
		MusicLoadTask.musicItems = new ArrayList<>();
		MusicLoadTask task = new MusicLoadTask(ListMusicActivity.this, listView, null, true);
		task.execute();
		
	}

	/**
	 * mkdir creates only the last folder level and does nothing when the folder exists. listFiles
	 * returns null if the path is not a readable directory. Matching uses contains and not
	 * endsWith, so a name like "a.mp3.bak" is also taken. Only bare file names are stored, not
	 * full paths.
	 */
	public void collectMusicFiles(ArrayList<String> musicList) {
		
		String musicDir = StoragePaths.getMusicDir();
		File form = new File(musicDir);
		form.mkdir();
		
		File[] files = form.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				String fileName = files[i].getName();
				if (fileName.contains(".mp3") || fileName.contains(".aac") || 
						fileName.contains(".mid") || fileName.contains(".ogg") || 
						fileName.contains(".wav")) {
					musicList.add(files[i].getName());
				}
			}
		}
	}
}
