/*
 * Builds a list that always holds exactly one polygon. When num is 1 or more, it holds the four
 * corners of a width by height rectangle, starting at the origin and going clockwise in screen
 * coordinates. Otherwise the point list is empty.
 */
package com.vellevio.collagephoto;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class RectangleFactory {

    private static int baseWidth = MainMagazineActivity.referenceWidth;

    public static List<List<Point>> createRectangleList(int num,int width,int height) {


        List<Point> recList = new ArrayList<>();
        baseWidth = MainMagazineActivity.referenceWidth;

        if (num >= 1) {
            recList.add(new Point(0, 0));
            recList.add(new Point(width, 0));
            recList.add(new Point(width, height));
            recList.add(new Point(0, height));
        }

        List<List<Point>> rects = new ArrayList<>();
        rects.add(recList);


        return rects;
    }

}
