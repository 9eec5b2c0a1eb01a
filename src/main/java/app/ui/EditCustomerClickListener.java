/*
 * Opens the customer editing screen for one row of the list. On click, it copies the customer at
 * the stored position from the activity's filtered list into the activity's own fields. It then
 * sends those fields as extras to AddCustomerActivity, with an Intent obtained from IntentFactory
 * under the key "action" and value 1.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.util.IntentFactory;

import com.norvitro.farmacatrico.AddCustomerActivity;
import com.norvitro.farmacatrico.MainActivity;

public class EditCustomerClickListener
implements android.view.View.OnClickListener {
    public final MainActivity.CustomerAdapter owner;
    /**
     * position indexes filteredCustomers as the list stands at click time, not as it stood when
     * the listener was created.
     */
    public final int position;

    public EditCustomerClickListener(
        MainActivity.CustomerAdapter owner,
        int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Only emptiness is checked here. position must also be below size(), or get throws
        // IndexOutOfBoundsException.
        if (owner.activity.filteredCustomers.size() > 0) {
            CustomerInfo customer = owner.activity.filteredCustomers.get(position);
            owner.activity.firstName = customer.firstName;
            owner.activity.lastName = customer.lastName;
            owner.activity.email = customer.email;
            owner.activity.phone = customer.phone;
            owner.activity.notes = customer.notes;
            // The extras are read back from the activity fields just assigned, so they match the
            // chosen customer.
            Intent intent = IntentFactory.createIntent("action", 1);
            intent.putExtra("fname", owner.activity.firstName);
            intent.putExtra("lname", owner.activity.lastName);
            intent.putExtra("email", owner.activity.email);
            intent.putExtra("phone", owner.activity.phone);
            intent.putExtra("notes", owner.activity.notes);
            intent.setClass(owner.activity, AddCustomerActivity.class);
            owner.activity.startActivity(intent);
        }
    }
}
