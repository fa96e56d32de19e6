/*
 * Reads a whole internal asset into a string and scans it line by line with Scanner. getIntVal
 * returns the first int after a line's leading label token. getLevel concatenates one token from
 * each line between the first and second lines starting with a label. open must run before either
 * getter; after close the getters pass null to Scanner and throw.
 */
package com.brareRex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Scanner;

public class ConfigFile {

	String configString;
	
	ConfigFile() {}

	public String open(String fileName) {
		FileHandle fh = Gdx.files.internal(fileName);
		try {
		    configString = fh.readString();
        } catch (Throwable e) {
        	// Any read failure leaves a fixed fallback text, so the getters still have something
        	// to scan.
        	configString = "ARSE =xcgh aasfo+++ 100";
        }
        return configString;
    }
		
	public int getIntVal(String label, int defaultVal) {
		Scanner scanner = new Scanner(configString); 
		Scanner line;
		int rVal=defaultVal;
		
		while (scanner.hasNextLine()) {
			line = new Scanner(scanner.nextLine());
			// hasNext(label) treats the label as a regex and matches only the line's first token.
			if (line.hasNext(label)) {
				line.next(label);
				//Look for next int
				while (line.hasNext()) {
					if (line.hasNextInt()) {
						rVal=line.nextInt();
						return rVal;
					}
					else line.next();
				}
			}
		}
		return rVal; //default
	}

	public String getLevel(String label) {
		Scanner scanner = new Scanner(configString); 
		int status=0;
		String rString="";
		
		while (scanner.hasNextLine()
				) {
			Scanner line = new Scanner(scanner.nextLine());
			if (line.hasNext(label)){
				line.next(label);
				status++;//found label
				// A second label line ends the block; if the text ends first, the collected tokens
				// are dropped and an empty string is returned.
				if (status==2) return rString;
			}
			else {
				// Takes only one token per line; a blank line adds nothing.
				if (status==1 && line.hasNext()) rString=rString + line.next();
				
			}
		}
		rString="";
		return rString; //default
	}

	
	
	
	public void close() { configString=null; }
	
}
