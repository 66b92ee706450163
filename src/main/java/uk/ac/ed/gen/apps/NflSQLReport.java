/*
 * Writes an HTML report for one game into a file beside the game's PDF. `report` looks up the PDF
 * path, then adds headed sections, each holding the rows of one table or view that belong to the
 * game. `tableToHtml` renders one table; `tableToHtmlLong` spreads a wide table over several
 * narrower tables. Each rendering runs two queries: one for the column list and one for the
 * matching rows. Any exception is logged rather than thrown.
 */
package uk.ac.ed.gen.apps;

import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.util.Constants;
import uk.ac.ed.gen.util.Database;

public class NflSQLReport
{
	/**
	 * Receives every exception caught in `report`.
	 */
	private static final Logger logger = Logger.getLogger(NflSQLReport.class);
	
	public static void report(Database db, int gameId)
	{
		String query = "SELECT pdf_path from game WHERE id=" + gameId;
		try
		{
			// Only the first row is read, so the game row is expected to exist.
			ResultSet res = db.executeQuery(query);
			res.next();
			String pdfPath = res.getString("pdf_path");
			// The output path is the PDF path with its extension stripped and `_report.htm`
			// appended. Try-with-resources closes the stream even when a later query throws.
			try (FileOutputStream fos = new FileOutputStream(Constants.stripExtension(pdfPath) + "_report.htm"))
			{
				fos.write("<html>\n<body>\n".getBytes());

			
				fos.write("<h1>General Info</h1>\n".getBytes());
				// The game table is matched on `id` rather than `game_id`, so the four-argument
				// overload is used.
				fos.write(tableToHtml(db, gameId, "id", "game").getBytes());
				fos.write("<h3>Officials</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "officials").getBytes());
			
				fos.write("<h1>Individual Statistics</h1>\n".getBytes());
				fos.write("<h3>Defense</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "defense_view").getBytes());
			
				fos.write("<h3>Fumbles</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "fumbles_view").getBytes());
			
				fos.write("<h3>Interceptions</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "interceptions_view").getBytes());
			
				fos.write("<h3>Kicking</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "kicking_view").getBytes());
			
				fos.write("<h3>Kickoff Returns</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "kickoff_returns_view").getBytes());
						
				fos.write("<h3>Passing</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "passing_view").getBytes());
			
				fos.write("<h3>Punting</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "punting_view").getBytes());
			
				fos.write("<h3>Punt Returns</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "punt_returns_view").getBytes());		
			
				fos.write("<h3>Receiving</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "receiving_view").getBytes());
			
				fos.write("<h3>Rushing</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "rushing_view").getBytes());
			
				fos.write("<h1>Team Statistics</h1>\n".getBytes());
				fos.write("<h3>Scoring Plays</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "scoring_plays_view").getBytes());
			
				fos.write("<h3>Drive Chart</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "drive_chart_view").getBytes());
			
				fos.write("<h3>Team Comparison</h3>\n".getBytes());
				// Team statistics are rendered as stacked tables of 6 columns each instead of one
				// wide table.
				fos.write(tableToHtmlLong(db, gameId, "game_id", 6, "team_stats_view").getBytes());
			
				fos.write("<h3>Play by Play</h3>\n".getBytes());
				fos.write(tableToHtml(db, gameId, "play_by_play").getBytes());
			
				fos.write("</body>\n</html>".getBytes());
			}
		} catch (Exception e) {
			// Output already written stays in the file, because the stream is closed before this
			// handler runs.
			logger.error(e.getMessage(),e);
		}
	}
	
	/**
	 * Builds one header row in the column order reported by DESC, then one row per record whose
	 * `idField` equals `gameId`. With no matching records, the table has only its header row. A
	 * SQL NULL is concatenated as the text "null".
	 */
	public static String tableToHtml(Database db, int gameId, String idField, String tableName) throws SQLException
	{
		String out = "<table border='1' cellspacing='4'>";
		// DESC yields one row per column, and its `Field` value is the column name.
		String query = "desc " + tableName;
		ResultSet res = db.executeQuery(query);
		ArrayList<String> fields = new ArrayList<String>();
		while(res.next())
		{
			fields.add(res.getString("Field"));
		}
		out += "<tr>\n";
		for(String field: fields)
		{
			out += "<th>" + field + "</th>\n"; 
		}
		out += "</tr>\n\n";

		query = "SELECT * FROM " + tableName + " WHERE " + idField + "=" + gameId;
		res = db.executeQuery(query);
		while(res.next())
		{
			out += "<tr>\n";
			for(String field: fields)
			{
				out += "<td>" + res.getString(field) + "</td>\n"; 
			}
			out += "</tr>\n\n";
		}
		
		return out + "</table><br />\n";
	}

	/**
	 * Reads all columns and matching rows, then emits tables of `size` columns, with a last table
	 * holding the remaining columns.
	 */
	public static String tableToHtmlLong(Database db, int gameId, String idField, int size, String tableName) throws SQLException
	{
		String out = "";
		String query = "desc " + tableName;
		ResultSet res = db.executeQuery(query);
		ArrayList<String> fields = new ArrayList<String>();
		ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
		while(res.next())
		{
			fields.add(res.getString("Field"));
		}
		// This is the number of tables, not fields per table. For example, 20 columns with size 6
		// gives round(3.33) = 3: two tables cover columns 0–5 and 6–11, and the last covers 12–19.
		int fieldsPerTable = Math.round((float)fields.size() / size);
		query = "SELECT * FROM " + tableName + " WHERE " + idField + "=" + gameId;
		res = db.executeQuery(query);
		while(res.next())
		{
			ArrayList temp = new ArrayList<String>();
			for(String field: fields)
			{
				temp.add(res.getString(field));
			}
			data.add(temp);
		}
		int counter = 0;
		// The loop stops one short so the final table can take every leftover column. `counter`
		// ends at the first column not yet shown.
		for(int k = 0; k < fieldsPerTable - 1; k++)
		{	
			out += "<table border='1' cellspacing='4'>\n<tr>\n";
			for(int i = k*size; i < k*size + size; i++)
			{
				out += "<th>" + fields.get(i) + "</th>\n";
				counter++;
			}
			out+= "</tr>\n\n";
			
			for(ArrayList<String> row: data)
			{
				out += "<tr>\n";
				for(int i = k*size; i < k*size + size; i++)
				{
					out += "<td>" + row.get(i) + "</td>\n"; 
				}
				out += "</tr>\n\n";

			}
			out += "</table>\n";
		}
		// Starting at `counter` makes this table hold whatever columns the full-width tables did
		// not cover.
		out += "<table border='1' cellspacing='4'>\n<tr>\n";
		for(int i = counter; i < fields.size(); i++)
		{
			out += "<th>" + fields.get(i) + "</th>\n"; 
		}
		out += "</tr>\n\n";
		for(ArrayList<String> row: data)
		{
			out += "<tr>\n";
			for(int i = counter; i < fields.size(); i++)
			{
				out += "<td>" + row.get(i) + "</td>\n"; 
			}
			out += "</tr>\n\n";

		}
		out += "</table>\n";
		
		return out + "<br />\n";
	}

	/**
	 * Shorthand for tables and views keyed by `game_id`.
	 */
	public static String tableToHtml(Database db, int gameId, String tableName) throws SQLException
	{
		return tableToHtml(db, gameId, "game_id", tableName);
	}

}
