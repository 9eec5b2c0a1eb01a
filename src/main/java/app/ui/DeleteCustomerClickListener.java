/*
 * Asks for confirmation before deleting one customer from MainActivity's list. On OK it copies the
 * customer's fields into the activity, removes the row from filteredCustomers and from the
 * adapter, deletes the folder named by first plus last name, and drops the first matching entry
 * from the full customers list; the cancel button only closes the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import app.util.FileUtils;

import com.norvitro.farmacatrico.MainActivity;

import java.io.File;

public class DeleteCustomerClickListener implements android.view.View.OnClickListener {
    public final MainActivity.CustomerAdapter owner;
    /**
     * Adapter position captured when the listener was made; it is the index used in
     * filteredCustomers.
     */
    public final int position;

    public DeleteCustomerClickListener(MainActivity.CustomerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle("Avvertimento");
        builder.setMessage("SEI SICURO DI CANCELLARE?");
        builder.setNegativeButton("CANCELLA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With an empty filtered list nothing is deleted and no toast is shown.
                if (owner.activity.filteredCustomers.size() > 0) {
                    CustomerInfo customer = owner.activity.filteredCustomers.get(position);
                    // The names go onto the activity first because the folder path and the later
                    // search in customers both read them from there, after the row is gone.
                    owner.activity.firstName = customer.firstName;
                    owner.activity.lastName = customer.lastName;
                    owner.activity.email = customer.email;
                    owner.activity.phone = customer.phone;
                    owner.activity.notes = customer.notes;
                    owner.activity.filteredCustomers.remove(position);
                    owner.activity.adapter.notifyItemRemoved(position);
                    // Rebinds the remaining rows so their shown positions move down by one.
                    owner.activity.adapter.notifyItemRangeChanged(0, owner.activity.filteredCustomers.size());
                    // No separator joins the names: first name A and last name B give
                    // getAppDirectory() + "AB".
                    String delete_path =
                        owner.activity.getAppDirectory() +
                        owner.activity.firstName +
                        owner.activity.lastName;
                    FileUtils.delete(new File(delete_path));
                    int count = owner.activity.customers.size();
                    for (int index = 0; index < count; ++index) {
                        CustomerInfo customer1 = owner.activity.customers.get(index);
                        // Names are compared ignoring case, and the loop stops at the first match,
                        // so only one entry is removed.
                        if (customer1.firstName.equalsIgnoreCase(owner.activity.firstName)) {
                            if (customer1.lastName.equalsIgnoreCase(owner.activity.lastName)) {
                                owner.activity.customers.remove(index);
                                break;
                            }
                        }
                    }
                    Toast.makeText(owner.activity, "Cancella con successo", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        builder.show();
    }
}
