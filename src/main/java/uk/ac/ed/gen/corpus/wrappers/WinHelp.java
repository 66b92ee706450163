package uk.ac.ed.gen.corpus.wrappers;

import java.util.Arrays;

import uk.ac.ed.gen.corpus.WinHelpCorpus;

/**
 * Splits a line array into sub-parts, each starting at a line that contains the marker, and passes
 * every sub-part to add.
 */
public abstract class WinHelp {
	
	WinHelpCorpus corpus;
	
	public WinHelp(WinHelpCorpus corpus){
		this.corpus = corpus;
	}
	
	/*
	 * Given an array of Strings, detect and parse a sub-part (e.g. documents or sentences) delimited by the "what" argument
	 * (e.g "[sentence]")
	 */
	public void parse(String[] strs, String what){
		int startIndex = 0;
		Result res;
		do{
			res = extract(strs, what, startIndex);
			if(res != null){
				startIndex = res.index;
				this.add(res.lines);
			}
		} while(res != null);
	}
	
	//@return the index where the next subpart starts, and the lines of the current subpart
	public Result extract(String[] lines, String what, int startIndex){
		// The line at startIndex is not tested for the marker, so any lines before the first
		// marker form the first sub-part.
		if(startIndex >= lines.length) // we've reached the end
			return null;
		else {
			int count = 0;
			// Blank lines just before the next marker are dropped. For ["[s] a","b","","[s] c"]
			// from 0, count ends at 1 and the part is the first two lines.
			for(int i = startIndex+1; i < lines.length; i++){
				if(lines[i].contains(what)) // start of the next subpart
					return new Result(i,Arrays.copyOfRange(lines,startIndex,startIndex+count+1));
				else if(!lines[i].equals("")) //count up to the last non-blank line only
					count = i - startIndex;
			}
			//return last index and rest of document
			return new Result(lines.length,Arrays.copyOfRange(lines,startIndex,lines.length));
		}
	}
	
	public abstract void add(String[] lines);
	
	public class Result{
		int index;
		String[] lines;
		
		public Result(int index, String[] lines){
			this.index = index;
			this.lines = lines;
		}
	}
	
}
