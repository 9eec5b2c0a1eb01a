/*
 * Fills the record activity's feedList and then shows it. For each name that FileUtils.listFiles
 * returns for ".jpg" in the folder formed by joining dir, firstName and lastName, it parses the
 * file of that name plus ".xml" when it exists. Non-null results are appended. On the UI thread it
 * then runs a progress task with false and sets a new adapter on the recycler view.
 */
package app.ui;

import app.util.FileUtils;

import com.norvitro.farmacatrico.HorizontalRecordActivity;

import java.io.File;
import java.util.ArrayList;

public class LoadRecordsTask implements Runnable {
    public final HorizontalRecordActivity activity;

    @Override
    public void run() {
        String recordsDir = activity.dir + activity.firstName + activity.lastName;
        ArrayList<String> imageFiles = FileUtils.listFiles(recordsDir, ".jpg");
        int count = imageFiles.size();
        for (int i = 0; i < count; i++) {
            String imageFile = imageFiles.get(i);
            String xmlPath = recordsDir + "/" + imageFile + ".xml";
            File xmlFile = new File(xmlPath);
            // A file whose check or parse throws is skipped, and the loop goes on with the next
            // image.
            try {
                if (xmlFile.exists()) {
                    RecordEntry record = HorizontalRecordActivity.parseRecord(activity, xmlPath);
                    if (record != null) {
                        activity.feedList.add(record);
                    }
                }
            } catch (Exception e) {}
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread called on the UI thread runs its action at once, so the progress
                // task finishes before the adapter is set.
                activity.runOnUiThread(new HorizontalProgressTask(activity, false));
                activity.adapter = activity.new HorizontalRecordAdapter();
                activity.recyclerview.setAdapter(activity.adapter);
            }
        });
    }

    public LoadRecordsTask(HorizontalRecordActivity activity) {
        this.activity = activity;
    }
}
