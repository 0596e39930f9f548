/*
 * Shows a help screen built from a fixed HTML text with clickable links, followed by status lines
 * for the device id, battery level, user name, last location accuracy and network state. All
 * values are read once in onCreate from the preference helper and the connectivity helper. The
 * screen is opened through launch, and the home item finishes it.
 */
package com.synovel.familylocator.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.synovel.familylocator.R;
import com.synovel.familylocator.data.network.PrefrenceGPSTracker;
import com.synovel.familylocator.utils.Connectivity;

public class HelpActivity extends AppCompatActivity {

    TextView contentView;
    /**
     * HTML source for the body. Html.fromHtml turns each <br/> into a line break and each anchor
     * into a link span, and treats the embedded \n characters as ordinary whitespace.
     */
    String helpHtml = "Homebeacon helps others locate you in case of emergency or concern.<br/><br/>\n" +
            "This app uses GPS/WIFI to determine your accurate location and sends this information to our secure severs roughly every 15 minutes.<br/><br/>\n" +
            "Trusted individuals can <a href=\"https://homebeacon.example/mobile?utm_source=familylocator&utm_medium=inapp&utm_campaign=helppage\">register on Homebeacon </a>and use your unique device id and one-time code to view your location and history.\n" +
            "<br/><br/>\n" +
            "Homebeacon can be deactivated by uninstalling the application.\n" +
            "<br/><br/>\n" +
            "<a href=\"https://homebeacon.example/privacy?utm_source=familylocator&utm_medium=inapp&utm_campaign=helppage\">Click here</a> to view our privacy policy.\n" +
            "<br/><br/>\n" +
            "For help  or feedback, visit our <a href=\"https://helpdesk.homebeacon.example/support/tickets/new?utm_source=familylocator&utm_medium=inapp&utm_campaign=helppage\">Homebeacon helpdesk.</a>";


    /**
     * Sends a plain intent with no extras, because the screen reads everything it shows by itself
     * in onCreate.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, HelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // If the layout has no toolbar, no support action bar is set and the title and navigation
        // icon are skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            setTitle("Help");
        }

        contentView = (TextView) findViewById(R.id.content_web_view);
        contentView.setText(Html.fromHtml(helpHtml));
        // Linkify.ALL also scans the rendered text for plain web addresses, email addresses, phone
        // numbers and map addresses and turns them into links.
        Linkify.addLinks(contentView, Linkify.ALL);
        // Without this movement method the link spans are drawn but do not respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setTextColor(getResources().getColor(R.color.font_primary));

        TextView txt = (TextView) findViewById(R.id.txt_device);
        // The device id comes from preferences and is shown after a fixed label.
        txt.setText(String.format("Device ID: %s", PrefrenceGPSTracker.getUserId(this)));

        TextView txtBattery = (TextView) findViewById(R.id.txt_battery);
        // %d needs an integer value and %% prints a literal percent sign, so a stored level of 87
        // shows as "Battery at: 87%".
        txtBattery.setText(String.format("Battery at: %d%%", PrefrenceGPSTracker.getBatteryActivity(this)));

        TextView txtName = (TextView) findViewById(R.id.txt_device_name);
        txtName.setText(String.format("Name: %s", PrefrenceGPSTracker.getUserName(this)));

        TextView txtGPS = (TextView) findViewById(R.id.txt_location);
        // %s takes any value, so the stored accuracy is printed as it comes, e.g. 12.5 gives
        // "Accurate to 12.5 meters.".
        txtGPS.setText(String.format("Accurate to %s meters.", PrefrenceGPSTracker.getLastAccuracy(this)));

        // The network line is chosen once here. The same local variable is reused for the network
        // view, and the text does not change if connectivity changes while the screen is open.
        if (Connectivity.isConnected(this)) {
            txtGPS = (TextView) findViewById(R.id.txt_network);
            txtGPS.setText(R.string.string_good_internet);
        } else {
            txtGPS = (TextView) findViewById(R.id.txt_network);
            txtGPS.setText(R.string.string_bad_connection);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val;
        // The home item finishes this screen and reports the event as handled. Every other item
        // goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                val = true;
                break;
            default:
                val = super.onOptionsItemSelected(item);
                break;
        }
        return val;
    }
}
