/*
 * Starts the launcher screen once against the stub backend and waits for its base-info reply to
 * land in the "bang" preferences. It then prints the title, each tab label and every cell title of
 * four grids, and finally draws the window into a PNG when native graphics are on.
 */
package com.calnelio.trans;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calnelio.trans.main.MainActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see the README): runs the launcher against the stub backend on this machine
 * and prints what its screen shows; with native graphics (x86) it also saves target/launcher.png.
 * Its name keeps it out of the test run.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        System.out.println("stub backend at " + stub.baseUrl());
        MainActivity main = start(MainActivity.class);
        // The poll ends only once a non-empty "wechat" value has been stored; a reply without one
        // keeps it waiting.
        waitFor("the base-info reply", () -> !main.getSharedPreferences("bang", 0).getString("wechat", "").isEmpty());
        System.out.println("stub answered v3/base/info: wechat = " + main.getSharedPreferences("bang", 0).getString("wechat", ""));
        System.out.println("title: " + main.getSupportActionBar().getTitle());
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(text(tabs.getChildTabViewAt(i), R.id.tabTitle));
        }
        System.out.println("tabs: " + labels);
        int[] grids = {R.id.moreGridview, R.id.transToPDFGridView, R.id.transToOtherGridView, R.id.transToImgGridView};
        for (int grid : grids) {
            GridView gridView = main.findViewById(grid);
            List<String> cells = new ArrayList<>();
            // Cells come from the adapter rather than the grid's laid-out children, so every item
            // is listed even if the grid has not laid it out.
            for (int i = 0; i < gridView.getAdapter().getCount(); i++) {
                View cell = gridView.getAdapter().getView(i, null, gridView);
                cells.add(((TextView) cell.findViewById(R.id.title)).getText().toString());
            }
            System.out.println(main.getResources().getResourceEntryName(grid) + ": " + cells);
        }
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View screen = main.getWindow().getDecorView();
            // The decor view must already have a size, because Bitmap.createBitmap rejects a zero
            // width or height.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // A relative path, so the file lands under the working directory's target folder,
            // which must exist for the stream to open.
            File png = new File("target/launcher.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
    }
}
