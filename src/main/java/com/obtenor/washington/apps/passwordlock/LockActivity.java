/*
 * Shows a four-digit PIN pad over another app, whose package name arrives in the launching intent,
 * and displays that app's icon. Each digit key appends to the pin string and calls SetPin, which
 * redraws four masked slots from the pin length. Back trims the last digit and clear empties the
 * pin, and both also redraw through SetPin. When the fourth digit lands, SetPin compares the entry
 * with the stored "pin" value; on a match it writes Lock=True to the "pref" preferences and closes
 * the screen. Any key press delivered to the activity sends the user to the home screen.
 */
package com.obtenor.washington.apps.passwordlock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appthruster.utils.Utils;

public class LockActivity extends Activity{


    /**
     * Masked entry slots: slot n shows "*" once the entry holds at least n digits.
     */
    TextView tvOne, tvSecond, tvThird, tvFour;
    ImageView ivAppIcon;
    /**
     * pin holds the digits typed so far as a string, from empty up to four characters; packagename
     * names the app whose icon is shown.
     */
    String pin = "", packagename;
    /**
     * Keypad cells for the ten digits plus back and clear, each wired to its own listener in
     * initView.
     */
    LinearLayout layOne, layTwo, layThree, layFour, layFifth, laySix, laySeven, layEight, layNine, layZero, layBack, layClear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lockactivity);


        // initView uses packagename to look up the app icon, so it must be read before initView
        // runs.
        packagename = getIntent().getExtras().getString("Packagename");

        initView();
        // The pin is still empty here, so this blanks all four slots.
        SetPin(pin);
    }

    /**
     * Binds the views, attaches one listener per key, and loads the icon of the app named by
     * packagename from the package manager.
     */
    public void initView() {
        //Text View
        tvOne = findViewById(R.id.tvOne);
        tvSecond = findViewById(R.id.tvSecond);
        tvThird = findViewById(R.id.tvThird);
        tvFour = findViewById(R.id.tvFourth);
        //Layout View
        layOne = findViewById(R.id.layOne);
        layTwo = findViewById(R.id.laySecond);
        layThree = findViewById(R.id.layThird);
        layFour = findViewById(R.id.layFourth);
        layFifth = findViewById(R.id.layFifth);
        laySix = findViewById(R.id.laySisxth);
        laySeven = findViewById(R.id.laySeven);
        layEight = findViewById(R.id.layEighth);
        layNine = findViewById(R.id.layNingth);
        layZero = findViewById(R.id.layZero);
        layBack = findViewById(R.id.layBack);
        layClear = findViewById(R.id.layClear);
        //Adding ClickListener
        layOne.setOnClickListener(onclickListenerOne);
        layTwo.setOnClickListener(onclickListenerSecond);
        layThree.setOnClickListener(onclickListenerThird);
        layFour.setOnClickListener(onclickListenerFourth);
        layFifth.setOnClickListener(onclickListenerFifth);
        laySix.setOnClickListener(onclickListenerSixth);
        laySeven.setOnClickListener(onclickListenerSeventh);
        layEight.setOnClickListener(onclickListenerEight);
        layNine.setOnClickListener(onclickListenerNine);
        layZero.setOnClickListener(onclickListenerZero);
        layBack.setOnClickListener(onclickListenerBack);
        layClear.setOnClickListener(onclickListenerClear);
        ivAppIcon = findViewById(R.id.ivAppIcon);
        Drawable drawable_icon;
        try {
            // If the package is not installed, NameNotFoundException is caught and the image view
            // keeps whatever the layout gave it.
            drawable_icon = getPackageManager().getApplicationIcon(packagename);
            ivAppIcon.setImageDrawable(drawable_icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    //Setting onClick Listener on One' 1'
    View.OnClickListener onclickListenerOne = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Digits are ignored once four are entered, so pin never grows past four characters; a
            // four-digit entry stays until back or clear removes digits.
            if (pin.length() != 4) {
                // String plus int concatenates, so "12" becomes "121" rather than a numeric sum.
                pin = pin +1;
                SetPin(pin);
            }
        }
    };
    //Setting onClick Listener on Second' 2'
    View.OnClickListener onclickListenerSecond = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin = pin +2;
                SetPin(pin);
            }
        }
    };

    //Setting onClick Listener on Third' 3'
    View.OnClickListener onclickListenerThird = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin = pin +3;
                SetPin(pin);
            }
        }
    };

    //Setting onClick Listener on Fourth' 4'
    View.OnClickListener onclickListenerFourth = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin = pin +4;
                SetPin(pin);
            }
        }
    };
    //Setting onClick Listener on Fifth' 5'
    View.OnClickListener onclickListenerFifth = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin = pin +5;
                SetPin(pin);
            }
        }
    };
    //Setting onClick Listener on Sixth' 6'
    View.OnClickListener onclickListenerSixth = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin = pin +6;
                SetPin(pin);
            }
        }
    };
    //Setting onClick Listener on Seventh' 7'
    View.OnClickListener onclickListenerSeventh = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin = pin +7;
                SetPin(pin);
            }
        }
    };
    //Setting onClick Listener on Eigth' 8'
    View.OnClickListener onclickListenerEight = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin = pin +8;
                SetPin(pin);
            }
        }
    };
    //Setting onClick Listener on ninth' 9'
    View.OnClickListener onclickListenerNine = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                pin = pin +9;
                SetPin(pin);
            }
        }
    };
    //Setting onClick Listener on Zero' 0'
    View.OnClickListener onclickListenerZero = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pin.length() != 4) {
                // Appends the character 0, e.g. "12" becomes "120".
                pin = pin +0;
                SetPin(pin);
            }
        }
    };
    //Setting onClick Listener on back
    View.OnClickListener onclickListenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current pin; backButtonClick writes the shortened value back to the
            // field.
            backButtonClick(pin);
        }
    };
    //Setting onClick Listener on clear
    View.OnClickListener onclickListenerClear = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearButtonClick();
        }
    };

    /**
     * Chooses the branch by pin length: slots up to that length get "*" and the rest are blanked,
     * e.g. length 2 gives two stars and two blanks. A length above four matches no branch and
     * changes nothing.
     */
    private void SetPin(String pin) {
        if (pin.length() == 0) {
            tvOne.setText("");
            tvSecond.setText("");
            tvThird.setText("");
            tvFour.setText("");
        } else if (pin.length() == 1) {
            tvOne.setText("*");
            tvSecond.setText("");
            tvThird.setText("");
            tvFour.setText("");
        } else if (pin.length() == 2) {
            tvOne.setText("*");
            tvSecond.setText("*");
            tvThird.setText("");
            tvFour.setText("");
        } else if (pin.length() == 3) {
            tvOne.setText("*");
            tvSecond.setText("*");
            tvThird.setText("*");
            tvFour.setText("");
        } else if (pin.length() == 4) {
            tvOne.setText("*");
            tvSecond.setText("*");
            tvThird.setText("*");
            tvFour.setText("*");

            // Only a complete four-digit entry is checked against the stored "pin" value. A
            // mismatch leaves the screen open with four stars shown.
            if (pin.equalsIgnoreCase(Utils.getFromUserDefaults(LockActivity.this, "pin"))) {


                // The flag is written before finish, and commit stores it synchronously, so it is
                // on disk by the time the screen closes.
                SavePreferences("Lock", "True");
                finish();
            }
        }
    }

    //back button functionality
    private void backButtonClick(String pin) {

        Log.e("clear", "" +pin.length());
        // The parameter shadows the field. An empty pin is left as it is, and each other length up
        // to four drops its last character, e.g. "123" becomes "12", which is stored back in
        // this.pin.
        if (pin.length() == 0) {

        } else if (pin.length() == 1) {

            this.pin = (pin.substring(0, pin.length() - 1));
            SetPin(this.pin);

        } else if (pin.length() == 2) {

            this.pin = (pin.substring(0, pin.length() - 1));
            SetPin(this.pin);

        } else if (pin.length() == 3) {

            this.pin = (pin.substring(0, pin.length() - 1));
            SetPin(this.pin);
        } else if (pin.length() == 4) {

            this.pin = (pin.substring(0, pin.length() - 1));
            SetPin(this.pin);
        }
    }

    //clear button functionality
    private void clearButtonClick() {
        pin = "";
        SetPin(pin);

    }


    /**
     * Handles every key that reaches the activity, not only back: it first starts the home screen
     * in a new task, then still hands the event to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Stores a string in the private "pref" file; commit blocks until the write finishes, and its
     * boolean result is ignored.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Shows the menu_lock popup anchored to the given view; each item only toasts its title, and
     * returning true marks the click as handled.
     */
    public void onPopupButtonClick(View button) {

	    /* Instantiating PopupMenu class */
        PopupMenu popup = new PopupMenu(LockActivity.this, button);

	    /* Inflating the Popup using xml file */
        popup.getMenuInflater().inflate(R.menu.menu_lock, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Toast.makeText(
                        LockActivity.this,
                        "Clicked popup menu item " + item.getTitle(),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        popup.show(); //showing popup menu

    }
}
