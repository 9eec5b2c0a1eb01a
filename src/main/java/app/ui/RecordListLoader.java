/*
 * Fills the activity's records from the customer's folder, then installs a new RecordAdapter. For
 * each .jpg in the folder it parses the XML named after the full file name; files with no XML,
 * with a null result or that throw are skipped.
 */
package app.ui;

import com.norvitro.farmacatrico.RecordActivity;

import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class RecordListLoader implements Runnable {
    public final RecordActivity activity;

    public RecordListLoader(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String appFolder = this.activity.getAppFolder() + this.activity.firstName + this.activity.lastName;
        ArrayList<String> jpgNames = FileUtils.listFiles(appFolder, ".jpg");
        int count = jpgNames.size();
        for (int index = 0; index < count; ++index) {
            String name = jpgNames.get(index);
            // listFiles keeps the extension, so "x.jpg" is paired with "x.jpg.xml".
            String filePath = appFolder + "/" + name + ".xml";
            File file = new File(filePath);
            try {
                if (file.exists()) {
                    RecordEntry feature = RecordActivity.parseRecord(this.activity, filePath);
                    if (feature != null) {
                        this.activity.records.add(feature);
                    }
                }
            } catch (Exception e) {
                continue;
            }
        }

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Already on the UI thread here, so this runnable runs at once, before the adapter
                // is set.
                activity.runOnUiThread(
                    new LoadingDialogRunnable(activity, false));
                activity.adapter = activity.new RecordAdapter();
                activity.recyclerView.setAdapter(activity.adapter);
            }
        });
    }
}
