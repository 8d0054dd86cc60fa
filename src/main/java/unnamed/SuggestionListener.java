package unnamed;

import com.gardatix.dho.doc.object.SuggestionGlucoseObject;

/**
 * Listener interface to trigger the activity opening with the suggestion data.
 */
public interface SuggestionListener {

    /**
     * sgo is a SuggestionBloodPressureObject when the service type is blood pressure.
     */
    void onSuggestionSelected(SuggestionGlucoseObject sgo);
}
