/*
 * Operations a corpus offers: crawling pages with a parser callback, downloading, selecting parts,
 * post-processing, analysis, validation, SQL reports and export to event models, with work run on
 * a set executor.
 */
package uk.ac.ed.gen.corpus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import uk.ac.ed.gen.apps.MyParserCallback;

public interface Corpus {
	public void downloadAll(String directory);
	public ArrayList crawlPage(String url, MyParserCallback callback);
	public void choosePartOf(String sourceDirectory, String parts);
	public void postProcess(String directory);
	public void analyze();
	public void validate();
	public void sqlReport(int id);
	public void setExecutorService(ExecutorService executor);
	public void exportDbToModel();
}
