/*
 * Tallies, for each file in a configured input folder, the "notable" label that a Freebase-style
 * search service gives for the person named by that file. The constructor reads paths and service
 * settings from Settings under keys prefixed with the corpus name. analyze runs notableForStats,
 * which calls freebaseSearch once per file, prints each name with its label, adds the label to a
 * HistMap and finally prints the map's totals.
 */
package uk.ac.ed.gen.corpus;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.jayway.jsonpath.JsonPath;

import java.io.File;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.HistMap;
import uk.ac.ed.gen.util.Settings;

public class CsChallengeCorpus extends AbstractCorpus {

    private static final Logger logger = Logger.getLogger(CsChallengeCorpus.class);
    private final String inputFolder;
    private final String outputFilename;
    private final String freebaseApiKey;
    private final String freebaseUrl;

    public CsChallengeCorpus(Settings settings, Database db, String corpus) {
        super(settings, db, corpus);

        // Paths are joined by plain concatenation, so the properties must supply any separator
        // themselves: base "data/" and input "people" give "data/people".
        String basePath = settings.getProperty(corpus + ".down.base");
        inputFolder = basePath + settings.getProperty(corpus + ".down.input");
        outputFilename = basePath + settings.getProperty(corpus + ".down.output");

        freebaseApiKey = settings.getProperty(corpus + ".freebase.apiKey");
        freebaseUrl = settings.getProperty(corpus + ".freebase.url");
    }

    @Override
    public void downloadAll(String destDirectory) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void choosePartOf(String sourceDirectory, String destDirectory) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void postProcess(String directory) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void analyze() {
        notableForStats();
    }

    @Override
    public void validate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void sqlReport(int id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void exportDbToModel() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    private void notableForStats() {
        HistMap<String> map = new HistMap<>();
        // inputFolder must name an existing directory, because listFiles returns null otherwise.
        for (File f : new File(inputFolder).listFiles()) {
            String nameOfPerson = removeUnderscoresFromFilename(f.getName());
            // Names starting with "." are skipped, so hidden files are never sent as queries.
            if (!nameOfPerson.startsWith(".")) {
                String res = freebaseSearch(nameOfPerson, "$.notable.name");
                // res is null when the lookup fails or finds no hit, and it is still added to the
                // map.
                map.add(res);
                System.out.println(nameOfPerson + "\t" + res);
            }
        }
        System.out.println("\n"+map.toString());
    }

    /**
     * For example, "Alan_Turing" becomes "Alan Turing".
     */
    private String removeUnderscoresFromFilename(String input) {
        return input.replaceAll("_", " ");
    }

    /**
     * Sends one GET with the query, limit 1 and the API key, parses the JSON body, and applies the
     * JsonPath expression to the first element of "result"; "$.notable.name" reads
     * result.notable.name. Returns null when "result" is empty or any step throws.
     */
    private String freebaseSearch(String query, String what) {
        try {
            // A new transport is built on every call, so each lookup is independent of the others.
            final HttpTransport httpTransport = new NetHttpTransport();
            HttpRequestFactory requestFactory = httpTransport.createRequestFactory();

            JSONParser parser = new JSONParser();

            GenericUrl url = new GenericUrl(freebaseUrl);
            url.put("query", query);
            url.put("limit", "1");
            url.put("indent", "true");
            url.put("key", freebaseApiKey);

            HttpRequest request = requestFactory.buildGetRequest(url);
            HttpResponse httpResponse = request.execute();

            JSONObject response = (JSONObject) parser.parse(httpResponse.parseAsString());
            JSONArray results = (JSONArray)response.get("result");
            Iterator iterator = results.iterator();
            if (iterator.hasNext()) {
                Object result = iterator.next();
                // An exception from the read, or from calling toString on a null value, is caught
                // below and leads to the null return.
                return JsonPath.read(result, what).toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
