package uk.ac.ed.gen.corpus.wrappers;

import uk.ac.ed.gen.corpus.WinHelpCorpus;

public class WinHelpEvent {
	
	String environmentCmd;
	String objectName;
	String objectType;
	String typeInto;
	
	boolean optional;
	
	WinHelpCorpus corpus;
	
	public WinHelpEvent(WinHelpCorpus corpus, String[] lines){
		this.corpus = corpus;
		String[] tokens = lines[0].split("\u0001");
		environmentCmd = tokens[1].split("\\|")[2].trim();
		String[] objs = tokens[2].split("\\|");
		objectName = clean(objs[2]);
		objectType = corpus.normaliseLiteral(objs[3].trim());
		optional = !lines[1].endsWith("0");
		typeInto = environmentCmd.equals("type_into") ? //only for simple type_into events
				lines[2].substring(lines[2].lastIndexOf("|")+1).trim() : "--";
	}
	
	public boolean isOptional(){
		return optional;
	}
	
	/*
	 * Remove any instance of "..." and ">", strip a trailing colon and return lowercase version
	 * e.g. "Copy ..." --> "copy"
	 */
	private String clean(String in){
		String out = in.replace("...", "").replace(">", "");
		if(out.endsWith(":"))
			out = out.substring(0,out.lastIndexOf(":"));
		return out.toLowerCase().trim();
	}
	
	public String toString(){
		return String.format(".type:%s\t@envCmd:%s\t$objName:%s\t@typeInto:%s\t@objType:%s\n",
				objectType,environmentCmd,objectName,typeInto,objectType);
	}
}
