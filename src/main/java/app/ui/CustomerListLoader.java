/*
 * Loads customers from disk on the thread that runs it. It scans the app directory for subfolders
 * and parses each folder's same-named XML file into the activity's customers list. Back on the UI
 * thread, it then hides the loading dialog and shows the list through a new adapter.
 */
package app.ui;

import com.norvitro.farmacatrico.MainActivity;

import java.io.File;
import java.util.ArrayList;

public class CustomerListLoader
implements java.lang.Runnable {
    public final MainActivity activity;

    public CustomerListLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String appFolder = this.activity.getAppDirectory();
        ArrayList<String> names = new ArrayList<String>();
        File[] files = new File(appFolder).listFiles();
        for (int index = 0; index < files.length; ++index) {
            if (files[index].isDirectory()) {
                names.add(files[index].getName());
            }
        }
        int count = names.size();
        for (int index = 0; index < count; ++index) {
            String name = names.get(index);
            // appFolder must end with a separator. For a folder "smith" under "/data/app/", the
            // path becomes "/data/app/smith/smith.xml".
            String filePath = appFolder + name + "/" + name + ".xml";
            File file = new File(filePath);
            // A failure while parsing one folder drops only that customer, and the loop moves on
            // to the next name.
            try {
                if (file.exists()) {
                    CustomerInfo customer = MainActivity.parseCustomer(this.activity, filePath);
                    if (customer != null) {
                        this.activity.customers.add(customer);
                    }
                }
            }
            catch (Exception e) {}
        }
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.runOnUiThread(
                    new MainProgressTask(activity, false));
                // filteredCustomers starts as a separate copy, so later changes to it leave
                // customers untouched.
                activity.filteredCustomers = new ArrayList<CustomerInfo>(activity.customers);
                activity.adapter = activity.new CustomerAdapter();
                activity.recyclerView.setAdapter(activity.adapter);
            }
        });
    }
}
