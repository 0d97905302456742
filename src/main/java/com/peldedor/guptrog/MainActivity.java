/*
 * Home screen with four category image buttons and a latest-content button. Each image button
 * opens AllCategoryList with a fixed title and a zero-based "postion" from 0 to 3. That screen
 * uses the index for its banner and, plus one, for its category group. The latest button opens
 * CategoryActivity. When launched with the "notification" extra, which Splash forwards, this
 * screen also opens CategoryActivity at once. The menu shares the app or opens BrowserActivity.
 */
package com.peldedor.guptrog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.peldedor.guptrog.activity.BrowserActivity;
import com.peldedor.guptrog.activity.CategoryActivity;
import com.peldedor.guptrog.util.AppUtils;
import com.malediseases.hindi.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView categoryButton1,categoryButton2,categoryButton3,categoryButton4;
    Button latestButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mian);
        AppUtils.loadAd(findViewById(R.id.adViewtop));
        // Runs after the layout and ad are set but before the buttons get listeners; the new
        // activity starts on top of this one.
        handleNotificationIntent();
        categoryButton1=findViewById(R.id.a1);
        categoryButton2=findViewById(R.id.a2);
        categoryButton3=findViewById(R.id.a3);
        categoryButton4=findViewById(R.id.a4);


        latestButton = findViewById(R.id.bnt_latest_data);

        categoryButton1.setOnClickListener(this);
        categoryButton2.setOnClickListener(this);
        categoryButton3.setOnClickListener(this);
        categoryButton4.setOnClickListener(this);
        latestButton.setOnClickListener(this);
    }

    private void handleNotificationIntent() {
        Intent intent = getIntent();
        // A missing intent or a missing extra counts as false.
        boolean fromNotification = intent != null && intent.getBooleanExtra("notification", false);
        if (fromNotification) {
            startActivity(new Intent(this, CategoryActivity.class));
        }
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        // The latest button is handled first and returns early, so the switch below deals only
        // with the four image buttons.
        int id = v.getId();
        if (id == R.id.bnt_latest_data) {
            startActivity(new Intent(this, CategoryActivity.class));
            return;
        }


        // Each case sets the title shown in the collapsing toolbar and the index. "postion" is the
        // exact key AllCategoryList reads.
        switch (v.getId()) {
            case R.id.a1:
                intent = new Intent(MainActivity.this,AllCategoryList.class);

                intent.putExtra("name","गुप्त रोगो का आयुर्वेदिक इलाज");
                intent.putExtra("postion",0);
                break;
            case R.id.a2:
                intent = new Intent(MainActivity.this,AllCategoryList.class);

                intent.putExtra("name","गुप्त रोगो का होम्योपैथिक इलाज");
                intent.putExtra("postion",1);
                break;
            case R.id.a3:
                intent = new Intent(MainActivity.this,AllCategoryList.class);

                intent.putExtra("name","गुप्त रोगो का घरेलु इलाज");
                intent.putExtra("postion",2);
                break;

            case R.id.a4:
                intent = new Intent(MainActivity.this,AllCategoryList.class);

                intent.putExtra("name","गुप्त रोगो का योगा से इलाज ");
                intent.putExtra("postion",3);
                break;
            // Unknown ids return before startActivity, so intent is never used while unset.
            default:
                return;

        }

        startActivity(intent);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_desc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Two separate checks, each matching one menu item; shareApp receives an empty string as
        // its first argument.
        if (id == R.id.action_fav){
            AppUtils.shareApp("",this);
        }if (id == R.id.action_privacy){
            startActivity(new Intent(this, BrowserActivity.class));
        }

        // The result of super is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }
}
