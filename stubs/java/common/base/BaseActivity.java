// Stand-in for the ad library's BaseActivity (the library is not served here): a plain AppCompatActivity.
package common.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
