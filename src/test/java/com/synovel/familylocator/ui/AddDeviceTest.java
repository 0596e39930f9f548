/*
 * Tests the AddDeviceActivity form. The add helper fills the device id and pin fields, clicks the
 * add button, idles, and returns the error shown, preferring the id error over the pin error.
 * Input is checked locally before any request is made. A correct id with the one-time code fetched
 * from the server stores the device row and closes the screen. A wrong code gets a server-side
 * error, and a table that already holds more than ten devices is refused with a toast.
 */
package com.synovel.familylocator.ui;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.synovel.familylocator.AppController;
import com.synovel.familylocator.AppTest;
import com.synovel.familylocator.R;
import com.synovel.familylocator.data.db.ScheduleContract;
import com.synovel.familylocator.ui.activities.AddDeviceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddDeviceTest extends AppTest {

    private String add(AddDeviceActivity activity, String deviceId, String code) {
        ((EditText) activity.findViewById(R.id.etx_user_name)).setText(deviceId);
        ((EditText) activity.findViewById(R.id.etx_password)).setText(code);
        // The click runs the local checks; any request it starts completes later, so callers that
        // expect a server reply poll with waitFor.
        activity.findViewById(R.id.ic_add_device).performClick();
        idle();
        CharSequence idError = ((TextInputLayout) activity.findViewById(R.id.txt_lbl_unique_id)).getError();
        CharSequence codeError = ((TextInputLayout) activity.findViewById(R.id.txt_lbl_pin_code)).getError();
        // The id field's error takes priority; the result is null only when neither field shows
        // one.
        return idError != null ? idError.toString() : codeError == null ? null : codeError.toString();
    }

    private AddDeviceActivity open() {
        // setup drives the activity through creation and resume, so its views exist and accept
        // clicks.
        return Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
    }

    @Test
    public void theIdAndCodeAreCheckedBeforeAsking() {
        AddDeviceActivity activity = open();
        // All four checks reuse one activity, so each call shows the error produced by the current
        // input, not a leftover one. A single space counts as a missing id.
        assertEquals("Device Id is required.", add(activity, " ", "123456"));
        assertEquals("Device Id is not recognised.", add(activity, "AB12", "123456"));
        assertEquals("Pin Code is required.", add(activity, "AB12CD34", ""));
        assertEquals("Pin Code is not recognised.", add(activity, "AB12CD34", "1234"));
    }

    @Test
    public void aFamilyPhoneIsAddedWithItsOneTimeCode() throws Exception {
        String tablet = registerPhone("Tablet", true);
        // The code is fetched right after the tablet registers, so it is the tablet's one-time
        // code; the second registration and the sign-in prepare the adding side.
        String code = AppController.RestClient.getInstance().getTempDetail().execute().body().getPassword();
        registerPhone("Pixel", true);
        signIn("adder");

        AddDeviceActivity activity = open();
        add(activity, tablet, code);
        // Adding completes asynchronously, and the screen finishing marks success.
        waitFor(activity::isFinishing);

        Cursor row = app().getContentResolver().query(ScheduleContract.DeviceDBColumn.deviceUri, null, null, null, null);
        row.moveToFirst();
        assertEquals("Tablet", row.getString(row.getColumnIndex("device_name")));
        row.close();
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        String tablet = registerPhone("Tablet", false);
        signIn("adder2");
        AddDeviceActivity activity = open();
        add(activity, tablet, "000000");
        // The refusal comes from the server reply and is shown on the pin field, so the test polls
        // for that text.
        waitFor(() -> "Device Id or Pin Code is not recognised.".equals(String.valueOf(
                ((TextInputLayout) activity.findViewById(R.id.txt_lbl_pin_code)).getError())));
    }

    @Test
    public void noMoreThanTenDevices() {
        // Eleven rows, PHONE0 to PHONE10, are stored before the screen opens, so the add is
        // refused with a toast instead of a field error.
        for (int i = 0; i < 11; i++) {
            ContentValues row = new ContentValues();
            row.put("device_id", "PHONE" + i);
            app().getContentResolver().insert(ScheduleContract.DeviceDBColumn.deviceUri, row);
        }
        add(open(), "AB12CD34", "123456");
        assertEquals("Can't add more than 10 devices", ShadowToast.getTextOfLatestToast());
    }
}
