/*
 * Screen for picking search filters. Radio groups for format, sort order, date range and subtitles
 * each write into a Filter that is returned to the caller as the activity result when the screen
 * is left. Format buttons are built at runtime from the AggDetail extra, one per Forma, while the
 * other groups come from the layout. A Filter passed in as an extra is restored by checking the
 * matching buttons. Because the listeners are attached first, each restored check also runs
 * onCheckedChanged and rebuilds the outgoing filter.
 */
package it.evrinex.playrai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import it.evrinex.BaseActivity;
import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.ToggleableRadioButton;
import it.evrinex.playrai.model.atomatic.AtomaticSearchDetailResponse;
import it.evrinex.playrai.model.atomatic.common.Filter;

public class AtomaticSearchFiltersActivity extends BaseActivity<RaiConnectivityManager> implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup radioGroupFormat;
    /**
     * Sort value written when the date button is chosen and matched, ignoring case, in initFilters
     * to restore that choice.
     */
    private final String filterSortByData = "data_creazione";
    /**
     * Date-range values stored in filter.date. They are static final String constants so
     * initFilters can use them as switch case labels.
     */
    public static final String FilterLastDay = "now-1d/H";
    public static final String FilterLastWeek = "now-1w/d";
    public static final String FilterLastMonth = "now-1M/d";
    public static final String FilterLastYear = "now-1y/d";
    public static final String ARG_FILTERS = "filters";
    public static final String ARG_FILTERS_FORMAT = "filters_format";
    /**
     * Filter received from the caller, used only to restore the button states; it is null if the
     * extra is missing or of another type.
     */
    private Filter oldFilter;
    /**
     * Starts empty and is filled only by onCheckedChanged. It is what onBackPressed returns,
     * including restored choices.
     */
    private Filter filter = new Filter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Application.getOrientation());
        setContentView(R.layout.activity_atom_filters_search);
        // The instanceof check means a missing or wrongly typed extra leaves oldFilter null
        // instead of failing the cast.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(ARG_FILTERS)
                && getIntent().getExtras().getSerializable(ARG_FILTERS) instanceof Filter) {
            oldFilter = (Filter) getIntent().getExtras().getSerializable(ARG_FILTERS);
        }
        AtomaticSearchDetailResponse.AggDetail aggDetail = getIntent().getExtras() != null
                ? (AtomaticSearchDetailResponse.AggDetail) getIntent().getExtras().getSerializable(ARG_FILTERS_FORMAT)
                : null;

        ImageView backFromFilters = (ImageView) findViewById(R.id.closeFilters);
        backFromFilters.setOnClickListener(this);

        radioGroupFormat = (RadioGroup) findViewById(R.id.radioGroupFormat);
        RadioGroup radioGroupOrder = (RadioGroup) findViewById(R.id.radioGroupOrder);
        RadioGroup radioGroupData = (RadioGroup) findViewById(R.id.radioGroupData);
        RadioGroup radioGroupFeatures = (RadioGroup) findViewById(R.id.radioGroupFeatures);

        // The listeners are attached before the format buttons are added and initFilters runs, so
        // the checks made while restoring update the new filter.
        radioGroupFormat.setOnCheckedChangeListener(this);
        radioGroupOrder.setOnCheckedChangeListener(this);
        radioGroupData.setOnCheckedChangeListener(this);
        radioGroupFeatures.setOnCheckedChangeListener(this);

        if (aggDetail != null) {
            for (AtomaticSearchDetailResponse.Forma forma : aggDetail.getFormaList()) {
                addRadioButtons(forma);
            }
        }
        if (oldFilter != null) {
            initFilters();
        }
    }

    public void addRadioButtons(AtomaticSearchDetailResponse.Forma forma) {
        // A Forma whose tipo is the literal text "null", in any case, gets no button.
        if (forma.getTipo().equalsIgnoreCase("null")) {
            return;
        }

        final ToggleableRadioButton radioButton = new ToggleableRadioButton(this);
        String tag = forma.getTipo();
        // The first letter of the label is upper-cased and the result is formatted with the total,
        // so a label "film" is shown as "Film" plus its count.
        radioButton.setText(getString(R.string.label_atomatic_type,
                forma.getLabel().substring(0, 1).toUpperCase() + forma.getLabel().substring(1, forma.getLabel().length()),
                forma.getTotale()));
        radioButton.setTag(tag);
        radioButton.setTextAppearance(this, R.style.Theme_TextAppearance_3_Gray);
        radioButton.setButtonDrawable(R.drawable.radio_filters_button_selector);
        radioButton.setTextColor(getResources().getColorStateList(R.color.radio_filters_selector));
        radioButton.setPadding(10, 0, 0, 0);

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 0, 15, 15);
        radioButton.setLayoutParams(params);
        radioGroupFormat.addView(radioButton);

        if (oldFilter != null) {
            // The previous format is restored by matching the label built from the tag and the
            // button's displayed text against the saved formatLabel.
            String[] formaAndTipo = tag.split("-");
            String label = radioButton.getText().toString();
            if (formaAndTipo.length > 1) {
                label = formaAndTipo[1] + " " + label;
            }
            // This label must be built the same way as filter.formatLabel in onCheckedChanged, or
            // a saved format will no longer be re-checked.
            if (oldFilter.formatLabel != null && label.equals(oldFilter.formatLabel)) {
                radioButton.setChecked(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK with the current filter, even if nothing was changed.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(ARG_FILTERS, filter);
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {

            case R.id.radioGroupFormat:
                // checkedId is -1 when the group no longer has a checked button, so the format is
                // cleared.
                if (checkedId == -1) {
                    filter.format = null;
                    filter.formatLabel = null;

                } else {
                    //get Selected RadioButton
                    ToggleableRadioButton radioButton = (ToggleableRadioButton) group.findViewById(checkedId);
                    String tag = (String) radioButton.getTag();
                    if (TextUtils.isEmpty(tag)) {
                        filter.formatLabel = null;
                        filter.format = null;
                    } else {
                        // The tag's first part becomes the format, and any second part is put in
                        // front of the button text. For example, tag "A-B" with text "Txt" gives
                        // format "A" and label "B Txt".
                        String[] formaAndTipo = tag.split("-");
                        filter.formatLabel = radioButton.getText().toString();
                        filter.format = formaAndTipo[0];
                        if (formaAndTipo.length > 1) {
                            filter.formatLabel = formaAndTipo[1] + " " + filter.formatLabel;
                        }
                    }
                }
                break;

            case R.id.radioGroupOrder:
                // Only the date button sets a sort value; any other choice, including a cleared
                // group, leaves sort null.
                if (checkedId == R.id.radioButtonData)
                    filter.sort = filterSortByData;
                else {
                    filter.sort = null;
                }
                break;

            case R.id.radioGroupData:
                if (checkedId == -1) {
                    filter.date = null;
                } else {
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    String tag = (String) radioButton.getTag();
                    // Tags are compared, ignoring case, with the localized range strings. A tag
                    // that matches none of them leaves filter.date as it was.
                    if (tag.equalsIgnoreCase(getString(R.string.ultime_24_ore))) {
                        filter.date = FilterLastDay;
                    } else if (tag.equalsIgnoreCase(getString(R.string.ultima_settimana))) {
                        filter.date = FilterLastWeek;
                    } else if (tag.equalsIgnoreCase(getString(R.string.ultimo_mese))) {
                        filter.date = FilterLastMonth;
                    } else if (tag.equalsIgnoreCase(getString(R.string.ultimo_anno))) {
                        filter.date = FilterLastYear;
                    }
                }
                break;

            case R.id.radioGroupFeatures:
                // Original clears the subtitle filter and Subtitled sets it to true; any other id,
                // including -1, leaves it unchanged.
                switch (checkedId) {
                    case R.id.radioButtonOriginal:
                        filter.subtitled = null;
                        break;
                    case R.id.radioButtonSubtitled:
                        filter.subtitled = true;
                        break;
                }
                break;

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closeFilters) {
            onBackPressed();
        }
    }

    private void initFilters() {
        // When no date sort was saved, the name button is checked, so one sort button is always
        // checked.
        if (oldFilter.sort != null && oldFilter.sort.equalsIgnoreCase(filterSortByData)) {
            ((RadioButton) findViewById(R.id.radioButtonData)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.radioButtonName)).setChecked(true);
        }
        // With no saved date, no range button is checked; a saved value matching none of the
        // constants also checks nothing.
        if (oldFilter.date != null) {
            switch (oldFilter.date) {
                case FilterLastDay:
                    ((RadioButton) findViewById(R.id.radioButtonLastDay)).setChecked(true);
                    break;
                case FilterLastWeek:
                    ((RadioButton) findViewById(R.id.radioButtonLastWeek)).setChecked(true);
                    break;
                case FilterLastMonth:
                    ((RadioButton) findViewById(R.id.radioButtonLastMonth)).setChecked(true);
                    break;
                case FilterLastYear:
                    ((RadioButton) findViewById(R.id.radioButtonLastYear)).setChecked(true);
                    break;
            }
        }
        // When no subtitle filter was saved, or it is false, the Original button is checked.
        if (oldFilter.subtitled != null && oldFilter.subtitled) {
            ((RadioButton) findViewById(R.id.radioButtonSubtitled)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.radioButtonOriginal)).setChecked(true);
        }
    }
}
