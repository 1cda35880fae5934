/*
 * Collects user feedback by letting the user pick a category from a spinner and type a message,
 * then sends both with the app's package name to the server on a background task. onCreate sets
 * the layout before install looks up its views. The floating button click starts an
 * AddFeedbackToServer task. That task's integer result either closes the screen or shows an error
 * toast.
 */
package cybevia.akgpr.net;

import cybevia.akgpr.net.ServerConnection.ConnectionMethods;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

// this class to save user Feedbacks

public class Feedback extends AppCompatActivity {

    EditText fm_add_feedback_body_content_editText;
    Spinner fm_add_feedback_category_spineer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        install();
    }

    /**
     * Must run after setContentView, because each findViewById here searches the activity_feedback
     * layout and would return null before it is set.
     */
    public void install( ){

        fm_add_feedback_body_content_editText = (EditText) findViewById(R.id.fm_add_feedback_body_content_editText);
        fm_add_feedback_category_spineer = (Spinner) findViewById(R.id.fm_add_feedback_category_spineer);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.category_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        fm_add_feedback_category_spineer.setAdapter(adapter);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fm_add_feedback_appbar);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("fab : " , "it works");
                // Only a zero-length body is rejected; text of just spaces has length above zero
                // and is still sent.
                if(fm_add_feedback_body_content_editText.getText().toString().length() != 0){
                    // Each valid tap builds and executes a fresh task, passing the selected
                    // category's text and the body text as they are at click time.
                    new AddFeedbackToServer(fm_add_feedback_category_spineer.getSelectedItem().toString(),
                            fm_add_feedback_body_content_editText.getText().toString() ).execute();
                }else {
                    Toast.makeText(Feedback.this, getString(R.string.its_empty), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // sends the selected category and feedback text to the server
    private class AddFeedbackToServer extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        String Cat;
        String BodyContent;

        /**
         * Set on the worker thread in doInBackground and read on the main thread in onPostExecute,
         * which runs after doInBackground returns.
         */
        int check_id;

        public AddFeedbackToServer(String Cat , String BodyContent){
            this.Cat = Cat;
            this.BodyContent = BodyContent;
        }

        @Override
        protected void onPreExecute() {

            // Shown before the network call starts and dismissed in onPostExecute, so the user
            // sees a loading state for the whole request.
            progressDialog = new ProgressDialog(Feedback.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The server call's integer status is stored for onPostExecute; the UI is not touched
            // here because this runs off the main thread.
            check_id = new ConnectionMethods(Feedback.this).AddFeedbackContent( Cat,BodyContent, getPackageName());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // see if there is finished this methods or not
            progressDialog.dismiss();

            // Status 1 closes the activity and status 2 keeps it open with a toast; any other
            // value leaves the screen open with no message.
            if(check_id == 1 ) {
                finish();
            }else if (check_id == 2 ){
                Toast.makeText(Feedback.this , "its not done ", Toast.LENGTH_LONG).show();
            }
        }

        protected void onPause(){

        }
    }
}
