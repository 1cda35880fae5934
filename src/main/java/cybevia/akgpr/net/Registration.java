/*
 * Collects a username and a profile picture chosen from the image_ids array, then completes
 * first-run setup. The grid shows one bitmap per array entry. Tapping one stores its position in
 * the static mIcon and swaps the grid for a large preview plus a button that brings the grid back
 * and resets mIcon to 0. The floating button proceeds only when mIcon is nonzero, while the
 * keyboard action calls attemptLogin directly. A successful attempt saves the username, the icon
 * index and firsttime=false, starts MainService and opens MainActivity.
 */
package cybevia.akgpr.net;

import cybevia.akgpr.net.Adapter.GridViewAdapter;
import cybevia.akgpr.net.Object.ImageItem;
import cybevia.akgpr.net.Service.MainService;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.socket.client.Socket;

import java.util.ArrayList;

/**
 * A login screen that offers login via username.
 */
public class Registration extends AppCompatActivity {

    public SharedPreferences pref;
    public SharedPreferences.Editor editor;

    /**
     * Static, so the value outlives this activity and is reachable through the accessors below; 0
     * is both the initial value and the value after resetImagesList.
     */
    public static int mIcon = 0;
    /**
     * Set and read only through the static accessors; nothing in this class reads it.
     */
    public static int oneline_count;
    public static String sID;
    public static void setOnlineNumber(int online_count_){
        oneline_count = online_count_;
    }
    public static int getOnlineCount(){
        return  oneline_count;
    }
    public static void setMIcon(int micon_){
        mIcon = micon_;
    }
    public static int getMIcon(){
        return  mIcon;
    }
    public static void setSID(String sid){
        sID = sid;
    }
    public static String getSID(){
        return  sID;
    }


    // UI references.
    private EditText mUsernameView;
    /**
     * The preview and its button are visible only while the grid is hidden, and the reverse.
     */
    private ImageView imageViewIcon;
    private Button button_image_list;

    private GridView gridView;
    private GridViewAdapter gridAdapter;


    private String mUsername;

    private Socket mSocket;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        install();

        // Set up the login form.
        mUsernameView = (EditText) findViewById(R.id.registration_username_edittext);
        mUsernameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Either the IME "login" action or IME_NULL, such as Enter on a hardware keyboard,
                // triggers the attempt; returning true consumes the event. This path does not
                // check mIcon.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fm_add_commment_appbar);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // to see if the user has selected profile picture
                if(mIcon != 0){
                    attemptLogin();
                }else{
                    Toast.makeText(Registration.this.getApplication(), "please choose an image file that is not empty", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Must run after setContentView, since it looks up views in the inflated layout.
     */
    public void install(){
        // init the prefrances
        pref = getApplicationContext().getSharedPreferences("cybevia", MODE_PRIVATE);
        editor = pref.edit();

        imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);

        gridView = (GridView) findViewById(R.id.gridView);
        // getData decodes every bitmap up front, before the grid is shown.
        gridAdapter = new GridViewAdapter(this, R.layout.grid_item_layout, getData());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid position is the index into image_ids, and it is what gets saved as
                // "user_icon".
                setMIcon(position);
                setMainUserIcon(position);


            }
        });


        button_image_list = (Button) findViewById(R.id.button_image_list);
        button_image_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetImagesList();

            }
        });





    }

    public void resetImagesList(){
        setMIcon(0);
        button_image_list.setVisibility(View.GONE);
        imageViewIcon.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    public void setMainUserIcon(int id_) {

        gridView.setVisibility(View.GONE);
        imageViewIcon.setVisibility(View.VISIBLE);
        button_image_list.setVisibility(View.VISIBLE);

        // A missing resource yields -1 from getResourceId; recycle releases the typed array once
        // the id is read.
        TypedArray imgs = getResources().obtainTypedArray(R.array.image_ids);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), imgs.getResourceId(id_, -1));
        imgs.recycle();
        imageViewIcon.setImageBitmap(bitmap);


    }

    private ArrayList<ImageItem> getData() {
        final ArrayList<ImageItem> imageItems = new ArrayList<>();
        TypedArray imgs = getResources().obtainTypedArray(R.array.image_ids);
        // Items are added in array order, so grid position i shows array entry i.
        for (int i = 0; i < imgs.length(); i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), imgs.getResourceId(i, -1));
            imageItems.add(new ImageItem(bitmap));
        }
        imgs.recycle();
        return imageItems;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Attempts to sign in or register the account specified by the login form.
     * If the username is empty, the error is presented and no actual
     * login attempt is made.
     */
    private void attemptLogin() {

        // Reset errors.
        mUsernameView.setError(null);

        // Store values at the time of the login attempt.
        String username = mUsernameView.getText().toString().trim();

        // Set when validation fails, which skips saving and navigation.
        boolean cancel = false;

        // Check for a non-empty username.
        if (TextUtils.isEmpty(username)) {
            mUsernameView.setError(getString(R.string.error_field_required));
            cancel = true;
            mUsernameView.requestFocus();
        }


        if (!cancel) {

            // Inside finally, the service and MainActivity start even if writing the preferences
            // throws.
            try
            {
                mUsername = username;
                // With this false, Main skips createUser and goes straight to MainActivity on
                // later launches.
                editor.putBoolean("firsttime", false);
                editor.putString("username", ""+mUsername);
                // Saves the grid index, not a resource id; it stays valid only while image_ids
                // keeps its order.
                editor.putInt("user_icon", mIcon);
                editor.commit();

            } finally {
                startService(new Intent(this, MainService.class));
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                // Finishing drops registration from the back stack, so Back from MainActivity does
                // not return here.
                finish();

            }


        }
    }
}
