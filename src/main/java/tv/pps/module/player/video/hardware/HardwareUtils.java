/*
 * Reads /proc/cpuinfo line by line into a three-slot array: slot 0 from "Processor" lines, slot 1
 * from "Features" lines and slot 2 from "Hardware" lines. Each slot holds the text after the
 * colon, cut to a fixed length. A slot stays null when no such line exists or reading fails, and
 * both readers are closed in the finally block.
 */
package tv.pps.module.player.video.hardware;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class HardwareUtils {

	public static String[] getTotalHardwareMessage()
	{
		String cpuInfo[]=new String[3];
		FileReader fr = null;
		BufferedReader br = null;
		try {
		     fr = new FileReader("/proc/cpuinfo");
		     if (fr != null) {
		          br = new BufferedReader(fr);
		          if (br != null) {
		        	  String line = "";		        	  
		        	  String[] arrayOfString;
		        	  // The three checks are independent, so a later matching line overwrites an
		        	  // earlier value, and one line holding two keywords fills both slots.
		        	  while ((line = br.readLine()) != null) {
		                   if(line.contains("Processor")&&line.contains(":"))
		                   {
		            		   // Only lines with exactly one colon count. For "Hardware\t: ABC"
		            		   // the slot gets " ABC" with its leading space, so callers must trim
		            		   // it. A value containing its own colon splits into three parts and
		            		   // is skipped.
		            		   arrayOfString= line.split(":");
		            		   if (arrayOfString.length == 2)
		                   	   {
		                		 cpuInfo[0] = arrayOfString[1];
		                	     if(cpuInfo[0].length()>32&&cpuInfo[0]!=null)
		                		    cpuInfo[0]=cpuInfo[0].substring(0,32);
		                   	   }
		                   }
		                   
		                   if(line.contains("Features")&&line.contains(":"))
		                   {
		                	   arrayOfString= line.split(":");
		                	   if (arrayOfString.length == 2)
		                   	   {
		                		cpuInfo[1] = arrayOfString[1];
		                		// Features text is capped at 50 characters; the other two slots
		                		// are capped at 32.
		                		if(cpuInfo[1].length()>50&&cpuInfo[1]!=null)
			                		cpuInfo[1]=cpuInfo[1].substring(0,50);
		                   	   }
		                   }
		                   
		                   if(line.contains("Hardware")&&line.contains(":"))
		                   {
		                	   arrayOfString= line.split(":");
		                	   if (arrayOfString.length == 2)
		                   	   {
		                		cpuInfo[2] = arrayOfString[1];
		                		if(cpuInfo[2].length()>32&&cpuInfo[2]!=null)
		                			cpuInfo[2]=cpuInfo[2].substring(0,32);
		                   	   }
		                   }		                   
		               }
		           }
		       }
		    } catch (IOException e) {
		         e.printStackTrace();
		     } finally {
		         if (br != null)
		              try {
		                   br.close();
		                   br = null;
		              } catch (IOException e) {
		                   e.printStackTrace();
		              }
		          if (fr != null)
		               try {
		                    fr.close();
		                    fr = null;
		                } catch (IOException e) {
		                  e.printStackTrace();
		              } 
		     } 
		
		return cpuInfo;
	}

}
