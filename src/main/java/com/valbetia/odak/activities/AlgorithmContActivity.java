/*
 * Shows one step of an algorithm stored as JSON in the app's assets and lets the user walk through
 * its branches. onCreate reads the folder and file names from the launching Intent.
 * getTheAlgorithm then parses the matching asset, loaded by loadJSONFromAsset, into an
 * AlgorithmFromJson, whose title and answers fill the screen. When the step has a next level,
 * picking an answer launches another instance of this activity with that answer's index added to
 * the file name, so each step is its own entry on the back stack.
 */
package com.valbetia.odak.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetia.odak.R;
import com.valbetia.odak.adapters.AlgorithmListAdapter;
import com.valbetia.odak.classes.AlgorithmFromJson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlgorithmContActivity extends AppCompatActivity {

    private TextView titleView;
    private ListView listInnerAlgorithms;
    private ImageView titleSeperator;

    private Button backOneStepButton;
    private Button backToTheTopButton;

    private JSONArray jsonArray;
    private JSONObject jsonObject;

    private AlgorithmFromJson algorithmFromJson;
    private ArrayAdapter arrayAdapter;

    AlgorithmListAdapter adapter;

    /**
     * folderName identifies the algorithm, and fileName is the string of answer indexes chosen so
     * far, empty on the first step; both are filled from the Intent extras in onCreate.
     */
    private String folderName = "";
    private String fileName = "";
    private String fileNameNext = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_algortihm_cont);

        listInnerAlgorithms = (ListView) findViewById(R.id.list_inner_algorithms);
        titleView = (TextView) findViewById(R.id.title_algorithms);

        titleSeperator = (ImageView) findViewById(R.id.the_seperator);
        backOneStepButton = (Button) findViewById(R.id.back_one_step);
        backToTheTopButton = (Button) findViewById(R.id.back_to_top);

        folderName = getIntent().getStringExtra("FolderName");
        fileName = getIntent().getStringExtra("FileName");

        // Must run after the extras are read, since the asset path is built from folderName and
        // fileName.
        algorithmFromJson = getTheAlgorithm();

        // An empty title hides both the title text and its separator, so the answer list starts at
        // the top.
        if(!algorithmFromJson.getTitle().equals("")){
            titleView.setVisibility(View.VISIBLE);
            titleSeperator.setVisibility(View.VISIBLE);
            titleView.setText(algorithmFromJson.getTitle());
        }
        else{
            titleView.setVisibility(View.GONE);
            titleSeperator.setVisibility(View.GONE);
        }

        adapter = new AlgorithmListAdapter(AlgorithmContActivity.this,
                R.layout.item_algorithms_inner, algorithmFromJson.getAnswers(), algorithmFromJson.hasNext);
        listInnerAlgorithms.setAdapter(adapter);


        listInnerAlgorithms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A hasNext of 1 marks a step whose answers lead further; for any other value a
                // click does nothing.
                if(algorithmFromJson.hasNext==1)
                {
                    // The next step's file name is the current one with the chosen answer's index appended
                    fileNameNext = fileName + String.valueOf(position);
                    // Example: folder "3" with file "" loads 3/3.json; tapping position 1 opens
                    // file "1", which is 3/31.json, and then tapping position 0 opens 3/310.json.
                    startActivity(new Intent(AlgorithmContActivity.this, AlgorithmContActivity.class)
                            .putExtra("FolderName", folderName).putExtra("FileName", fileNameNext));
                }
            }
        });

        backOneStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this instance returns to the previous step, since every step was started
                // as its own activity.
                finish();
            }
        });

        backToTheTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                // AlgorithmsActivity, so the whole chain of steps closes at once.
                startActivity(new Intent(AlgorithmContActivity.this, AlgorithmsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    /**
     * Builds the step from a JSON object holding a title string, an answers array and an integer
     * hasNext.
     */
    private AlgorithmFromJson getTheAlgorithm()
    {
        AlgorithmFromJson algorithm = new AlgorithmFromJson();
        // The asset name repeats the folder name before the file name, giving a path of
        // folder/folder+file.json.
        try {jsonObject = new JSONObject(loadJSONFromAsset(folderName, folderName + fileName));}
        catch (JSONException e){ e.printStackTrace(); }
        try {
            algorithm.setTitle(jsonObject.getString("title"));
            jsonArray = jsonObject.getJSONArray("answers");
            int length = jsonArray.length();
            ArrayList<String> answers = new ArrayList<>();

            for(int i=0; i<length; i++){
                // Blank answers are dropped, so list positions, and the indexes appended to the
                // next file name, count only non-blank answers.
                if(!jsonArray.get(i).toString().trim().equals("")) answers.add(jsonArray.get(i).toString());
            }

            algorithm.setAnswers(answers);
            algorithm.setHasNext(jsonObject.getInt("hasNext"));
            } catch (JSONException e){}
        return algorithm;
    }

    private String loadJSONFromAsset(String folder, String jname) {
        String json = null;
        try {
            InputStream is = getAssets().open(folder + "/" + jname + ".json");
            // The whole asset is read into a buffer sized by available() and decoded as UTF-8; an
            // IOException yields null instead of text.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
