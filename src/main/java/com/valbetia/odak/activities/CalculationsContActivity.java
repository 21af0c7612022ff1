/*
 * Shows one of several health calculators, chosen by the integer "CALCTYPE" extra, and writes its
 * result when the calculate button or a form's keyboard Done action is used. onCreate binds the
 * views, reads the type and title, fills the gender spinner for the filtration type only, and
 * makes the matching input layout visible. setResultView clears old field errors, checks that the
 * selected form's fields are filled, and writes a formatted value into resultView with its unit in
 * resultViewExponent. The birth-date path (getDate, then onDateSet and updateLabel) stores an age
 * in days that getJsonForPercentile sends and PercentileAsync uses to pick BMI thresholds.
 */
package com.valbetia.odak.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valbetia.odak.R;
import com.valbetia.odak.classes.Percentile;
import com.valbetia.odak.webservice.WebService;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculationsContActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Values the "CALCTYPE" extra is compared against; a missing extra reads as 0, which selects
     * the branch that halves a maximum heart rate.
     */
    private final int EGZERSIZ_KALP_HIZ = 0;
    private final int YETISKINLERDE_BKI = 1;
    private final int FILTRASYON_HIZ = 2;
    private final int MAKSIMUM_KALP_HIZ = 3;
    private final int PERSENTIL_HESAP = 4;

    private LinearLayout bkiLayout;
    private LinearLayout filtrationLayout;
    private LinearLayout maxHeartRateLayout;
    private LinearLayout exerciseHeartRateLayout;
    private LinearLayout persentilLayout;
    private LinearLayout progressLayout;
    private EditText personWeightInput;
    private EditText personHeightInput;
    private EditText ageInFiltrationInput;
    private EditText serumKreatinInput;
    private EditText ageInHeartRateInput;
    private EditText maxHeartRateInput;
    private EditText birthDate;
    private EditText birthDateError;
    private EditText weightPercentil;
    private EditText heightPersentil;
    private Spinner genderSpinnerPersentil;
    private Spinner genderSpinner;
    private TextView titleView;
    private TextView resultView;
    private TextView resultViewExponent;
    private Button calculateButton;
    private Button backToTopButton;

    private int calculationType;
    private String title = "";
    private int currentDayOfYear;
    private int birthDayOfYear;
    /**
     * Age in days set by updateLabel; it is the "age" sent in the percentile request and the value
     * compared with 260 when thresholds are chosen.
     */
    private int diffDayOfYear;

    /**
     * Shared between getDate, which creates it at the current time, and updateLabel, which moves
     * it to the picked birth date.
     */
    Calendar c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculations_cont);

        bkiLayout = (LinearLayout) findViewById(R.id.bki_layout);
        filtrationLayout = (LinearLayout) findViewById(R.id.filtration_layout);
        maxHeartRateLayout = (LinearLayout) findViewById(R.id.max_heart_rate_layout);
        exerciseHeartRateLayout = (LinearLayout) findViewById(R.id.exercise_heart_rate_layout);
        persentilLayout = (LinearLayout) findViewById(R.id.persentil_layout);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);

        personWeightInput = (EditText) findViewById(R.id.person_weight);
        personHeightInput = (EditText) findViewById(R.id.person_heigth);
        ageInFiltrationInput = (EditText) findViewById(R.id.age_in_filtration_view);
        serumKreatinInput = (EditText) findViewById(R.id.serum_kreatin_view);
        ageInHeartRateInput = (EditText) findViewById(R.id.age_in_heart_rate_view);
        maxHeartRateInput = (EditText) findViewById(R.id.max_heart_rate_view);
        birthDate = (EditText) findViewById(R.id.birth_date);
        birthDateError = (EditText) findViewById(R.id.birth_date_for_error);
        weightPercentil = (EditText) findViewById(R.id.weight_in_persentil);
        heightPersentil = (EditText) findViewById(R.id.height_in_persentil);
        genderSpinnerPersentil = (Spinner) findViewById(R.id.gender_spinner_persentil);
        genderSpinner = (Spinner) findViewById(R.id.gender_spinner);

        titleView = (TextView) findViewById(R.id.title_view);
        resultView = (TextView) findViewById(R.id.result_view);
        resultViewExponent = (TextView) findViewById(R.id.result_view_exponent);
        calculateButton = (Button) findViewById(R.id.do_calculate_button);
        backToTopButton = (Button) findViewById(R.id.back_from_calc_button);

        // A missing extra gives 0. "CALCTITLE" must be present, because the title is upper-cased
        // below without a check.
        calculationType = getIntent().getIntExtra("CALCTYPE", 0);
        title = getIntent().getStringExtra("CALCTITLE");

        // Only the filtration form reads genderSpinner, so its adapter is filled for that type
        // alone.
        if (calculationType == FILTRASYON_HIZ)
            populateGenderSpinner();

        titleView.setText(title.toUpperCase());

        setActiveLayout();

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true/false result is only used by the keyboard listeners below; the button
                // ignores it.
                setResultView();
            }
        });

        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CalculationsContActivity.this, CalculationsActivity.class));
            }
        });

        personHeightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the action only when setResultView fails validation, so the keyboard
                // stays with the field that now shows the error. After a result is shown it
                // returns false, and the platform handles Done as usual.
                boolean handled = false;
                if ((actionId == R.id.ime_heigth || actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (!setResultView())
                        handled = true;
                }
                return handled;
            }
        });

        // Same Done handling as the height field, for the last input of the filtration form.
        serumKreatinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((actionId == R.id.ime_serum || actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (!setResultView()) {
                        handled = true;
                    }
                }
                return handled;
            }
        });
        // Same Done handling, for the age field of the maximum heart-rate form.
        ageInHeartRateInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((actionId == R.id.ime_age_in_heart || actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (!setResultView()) {
                        handled = true;
                    }
                }
                return handled;
            }
        });

        // Same Done handling, for the field of the exercise heart-rate form.
        maxHeartRateInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((actionId == R.id.ime_max_heart_rate || actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (!setResultView()) {
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Callback of the dialog that getDate opens; month is zero-based, as Calendar expects.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        updateLabel(year, month, dayOfMonth);
    }


    /**
     * Must run before updateLabel: it creates the Calendar c, set to now, that updateLabel changes
     * and measures the age from.
     */
    private void getDate() {
        //To show current date in the dateDialogView
        // initialize an instance of calender object
        // this time now
        c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        currentDayOfYear = c.get(Calendar.DAY_OF_YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                this, mYear, mMonth, mDay);
        datePickerDialog.setTitle("Doğum Tarihi");
        datePickerDialog.show();

    }

    private void updateLabel(int year, int month, int day) {

        // Read before the set calls below, which overwrite c; reading it afterwards would give a
        // difference of zero. c keeps the current time of day, so the subtraction spans whole
        // days.
        long todayInMillis = c.getTimeInMillis();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);

        // The age in days, years included: born a year and a day ago gives 366 (or 367 across
        // 29 February). Rounding keeps a daylight saving hour from dropping a day.
        birthDayOfYear = c.get(Calendar.DAY_OF_YEAR);

        diffDayOfYear = (int) Math.round((todayInMillis - c.getTimeInMillis()) / 86400000.0);

        // Two-digit day, two-digit month and four-digit year, separated by dots.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        birthDate.setText(dateFormat.format(c.getTime()));
    }


    /**
     * The closed spinner uses spinner_custom and the open list uses the platform dropdown row.
     * ArrayAdapter item ids equal positions, so setResultView's id checks 0 and 1 refer to the
     * first two entries of gender_array.
     */
    private void populateGenderSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.gender_array, R.layout.spinner_custom);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(adapter);
    }

    /**
     * The age is truncated to an int after subtraction; age 40 gives 180. setResultView passes a
     * whole number, so nothing is lost there.
     */
    private int calcMaxHeartRate(float age) {
        return (int) (220 - age);
    }

    /**
     * Half the maximum heart rate, by integer division: 180 gives 90.
     */
    private int calcExerciseHeartRate(int maxHeartRate) {
        return maxHeartRate / 2;
    }

    /**
     * Worked case: kreatin 1.0 and age 50 give 186 × 1 × 50^-0.203 ≈ 84.05, and the non-male
     * factor 0.742 turns that into about 62.37. A zero kreatin or age raises 0 to a negative
     * power, which gives an infinite result.
     */
    private double calcFiltration(boolean isMale, float age, float kreatin) {
        return 186 * Math.pow(kreatin, -1.154) * Math.pow(age, -0.203) * (isMale ? 1.0 : 0.742);
    }

    /**
     * BMI from the percentile form's inputs, taken as centimetres and kilograms: 150 and 45 give
     * 45 / 1.5² = 20. Empty fields make Double.valueOf throw NumberFormatException.
     */
    private double getPercentile() {
        double mHeight = Double.valueOf(heightPersentil.getText().toString());
        double mWeight = Double.valueOf(weightPercentil.getText().toString());
        return mWeight / Math.pow((mHeight / 100), 2);
    }

    /**
     * Returns true when a result was written, and also when only the gender choice is missing. It
     * returns false when a required field is empty or the type has no branch here.
     */
    private boolean setResultView() {
        // Two decimals with at least one integer digit: 22.857 is shown as "22.86".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        Log.d("calculationType", "calculationType : " + calculationType);
        // Errors from an earlier attempt are cleared first, so only the field that fails now is
        // marked.
        personHeightInput.setError(null);
        personWeightInput.setError(null);
        serumKreatinInput.setError(null);
        ageInFiltrationInput.setError(null);
        ageInHeartRateInput.setError(null);
        maxHeartRateInput.setError(null);
        birthDateError.setError(null);
        weightPercentil.setError(null);
        heightPersentil.setError(null);

        if (calculationType == YETISKINLERDE_BKI) {
            // Weight is checked before height, so focus and the error go to the first empty field.
            if (personWeightInput.getText().toString().trim().length() != 0) {
                if (personHeightInput.getText().toString().trim().length() != 0) {
                    // Example: weight 70 and height 175 give 70 / 1.75² ≈ 22.857, shown as
                    // "22.86".
                    resultView.setText(decimalFormat.format(calcBki(Double.valueOf(personWeightInput.getText().toString()), Double.valueOf(personHeightInput.getText().toString()))));
                    resultViewExponent.setText(Html.fromHtml("kg/m<sup><small>2</small></sup>"));
                    return true;
                } else {
                    personHeightInput.requestFocus();
                    personHeightInput.setError("Lütfen boy bilgisi girin!");
                }
            } else {
                personWeightInput.requestFocus();
                personWeightInput.setError("Lütfen kilo bilgisi girin!");
            }
        } else if (calculationType == FILTRASYON_HIZ) {
            if (ageInFiltrationInput.getText().toString().trim().length() != 0) {
                if (serumKreatinInput.getText().toString().trim().length() != 0) {
                    // Id 0, the first gender_array entry, counts as no selection. The cast assumes
                    // the row built from spinner_custom is a TextView.
                    if (genderSpinner.getSelectedItemId() == 0) {
                        genderSpinner.requestFocus();
                        View spinnerView = genderSpinner.getSelectedView();
                        ((TextView) spinnerView).setError("Lütfen cinsiyet seçiniz");
                        Toast.makeText(this, "Lütfen cinsiyet seçiniz", Toast.LENGTH_SHORT).show();
                        // No result is written here, but returning true makes the keyboard
                        // listeners leave the Done action to the platform.
                        return true;
                    } else {
                        // Id 1 takes the male factor; any other non-zero id takes 0.742.
                        if (genderSpinner.getSelectedItemId() == 1)
                            resultView.setText(decimalFormat.format(calcFiltration(true, Float.valueOf(ageInFiltrationInput.getText().toString()), Float.valueOf(serumKreatinInput.getText().toString()))));
                        else
                            resultView.setText(decimalFormat.format(calcFiltration(false, Float.valueOf(ageInFiltrationInput.getText().toString()), Float.valueOf(serumKreatinInput.getText().toString()))));

                        resultViewExponent.setText(Html.fromHtml("mL/min/1.73 m<sup><small>2</small></sup>"));
                        return true;
                    }
                } else {
                    serumKreatinInput.requestFocus();
                    serumKreatinInput.setError("Lütfen Serum Kreatinin bilgisi girin!");
                }
            } else {
                ageInFiltrationInput.requestFocus();
                ageInFiltrationInput.setError("Lütfen yaş bilgisi girin!");
            }
        } else if (calculationType == MAKSIMUM_KALP_HIZ) {
            if (ageInHeartRateInput.getText().toString().trim().length() != 0) {
                // Integer.valueOf accepts whole numbers only; 40 shows "180 atım/dk".
                resultView.setText(String.valueOf(calcMaxHeartRate(Integer.valueOf(ageInHeartRateInput.getText().toString()))) + " atım/dk");
                return true;
            } else {
                ageInHeartRateInput.requestFocus();
                ageInHeartRateInput.setError("Lütfen yaş bilgisi girin!");
            }
        } else if (calculationType == EGZERSIZ_KALP_HIZ) {
            if (maxHeartRateInput.getText().toString().trim().length() != 0) {
                // Input 180 shows "90 atım/dk".
                resultView.setText(String.valueOf(calcExerciseHeartRate(Integer.valueOf(maxHeartRateInput.getText().toString()))) + " atım/dk");
                return true;
            } else {
                maxHeartRateInput.requestFocus();
                maxHeartRateInput.setError("Lütfen maksimum kalp hızı bilgisi girin!");
            }
        }
        // Also reached for a type with no branch above, such as 4.
        return false;
    }

    /**
     * Only the matching layout is made visible; the others keep the visibility set in the layout
     * file, and type 4 shows none of these.
     */
    private void setActiveLayout() {
        if (calculationType == YETISKINLERDE_BKI) {
            bkiLayout.setVisibility(View.VISIBLE);
        } else if (calculationType == FILTRASYON_HIZ) {
            filtrationLayout.setVisibility(View.VISIBLE);
        } else if (calculationType == MAKSIMUM_KALP_HIZ) {
            maxHeartRateLayout.setVisibility(View.VISIBLE);
        } else if (calculationType == EGZERSIZ_KALP_HIZ) {
            exerciseHeartRateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds {"age": days, "gender": "boy"|"girl"}; spinner id 0 maps to "boy" and any other id to
     * "girl". On a JSONException the trace is printed and the partly filled object is still
     * returned.
     */
    private JSONObject getJsonForPercentile() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("age", diffDayOfYear);
            requestObject.put("gender", (genderSpinnerPersentil.getSelectedItemId() == 0 ? "boy" : "girl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestObject;
    }

    private double calcBki(double weight, double height) {
        // Height arrives in centimetres and is turned into metres before squaring.
        height = height / 100;
        return (weight / (height * height));
    }

    /**
     * Shows progress while the request runs, fetches percentile thresholds in the background from
     * the JSON built by getJsonForPercentile, then labels the BMI from getPercentile against them.
     * The activity is held only through a WeakReference, which onPostExecute checks.
     */
    private class PercentileAsync extends AsyncTask<Void, Void, Percentile> {
        WebService webService = new WebService();
        WeakReference<CalculationsContActivity> weakReference;

        PercentileAsync(CalculationsContActivity calculationsContActivity) {
            weakReference = new WeakReference<>(calculationsContActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Percentile doInBackground(Void... params) {
            Percentile percentile = webService.getPercentile("https://api.example/percentile", getJsonForPercentile());
            return percentile;
        }

        @Override
        protected void onPostExecute(Percentile percentile) {
            super.onPostExecute(percentile);
            // UI is updated only while the activity referent still exists.
            if (weakReference.get() != null) {
                progressLayout.setVisibility(View.GONE);
                double idealPercentile = getPercentile();
                resultView.setText("Normal");
                // Below 260 days the limits are p97 and p99; from 260 on they are p85 and p97. The
                // second test runs after the first and overrides it. Example: at 200 days with BMI
                // 20, p97 19 and p99 21, only the first test passes and the label is "Fazla
                // Kilolu".
                if (diffDayOfYear < 260) {
                    if (idealPercentile > percentile.getP97())
                        resultView.setText("Fazla Kilolu");

                    if (idealPercentile > percentile.getP99())
                        resultView.setText("Obez");
                } else {
                    if (idealPercentile > percentile.getP85())
                        resultView.setText("Fazla Kilolu");

                    if (idealPercentile > percentile.getP97())
                        resultView.setText("Obez");
                }
            }
        }
    }
}
