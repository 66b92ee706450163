package uk.ac.ed.gen.corpus.wrappers;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * Links one forecast sentence to one model entry for a forecast.
 */
public class SumtimeAlignment extends SumtimeIndividualObject{

    private String modelType;
    private int sentenceId, entryId;

    /**
     * constructor
     * @param db	the database connection
     * @param settings  hashtable of settings
     * @param forecast  forecast to which this alignment points to
     * @param text	sumtime sentence the alignment goes from to the entry
     * @param model	sumtime model entry between two forecasts
     * @param modelType	model type
     */
    public SumtimeAlignment(Database db, Settings settings, SumtimeForecast forecast, SumtimeText text, SumtimeModel model,
                            String modelType){

        super(db, settings, settings.getProperty("sumtime.table.alignment"), forecast.getId());

        // The ids are copied now, so text and model must already hold their database ids. Later
        // changes to them are not seen.
        this.sentenceId = text.getId();
        this.entryId = model.getId();
        this.modelType = modelType;
    }

    public boolean writeToDb() {
        return writeToDb("id,forecast_id,sentence_id,model_type,entry_id");
    }

    public String toString(){
        // The value order must match the column list in writeToDb. Only modelType is quoted.
        return String.format("(%d,%d,%d,'%s',%d)", id, forecastId, sentenceId, modelType, entryId);
    }

}
