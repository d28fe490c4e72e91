/*
 * Picks layout numbers for an article card from how many lines its title and body take up.
 * getMargin returns a top margin from a fixed table keyed by the title and body line counts. The
 * two description helpers map a headline's line count to a maximum number of description lines,
 * each with its own table and default.
 */
package com.cyromex.tbinews.utils;

import java.util.HashMap;
import java.util.Map;

public class TitleHeadlineHelper {
    private static String TAG = "ArticleCard";
    /**
     * Filled in the constructor for each new instance; keys take the form "{title lines}T-{body
     * lines}B".
     */
    Map<String,Integer> marginTop = new HashMap<String, Integer>();
    public TitleHeadlineHelper(){

        marginTop.put("5T-5B",4);
        marginTop.put("5T-4B",4);
        marginTop.put("5T-3B",16);
        marginTop.put("5T-2B",16);
        marginTop.put("4T-5B",8);
        marginTop.put("4T-4B",8);
        marginTop.put("4T-3B",23);
        marginTop.put("4T-2B",23);
        marginTop.put("3T-6B",10);
        marginTop.put("3T-5B",23);
        marginTop.put("3T-4B",23);
        marginTop.put("3T-3B",23);
        marginTop.put("3T-2B",23);
        marginTop.put("2T-7B",13);

        marginTop.put("2T-6B",20);
        marginTop.put("2T-5B",25);
        marginTop.put("2T-4B",25);
        marginTop.put("2T-3B",30);
        marginTop.put("2T-2B",30);
    }
    /**
     * Builds the key from both counts: 3 title lines and 4 body lines give "3T-4B", which returns
     * 23. Any pair not in the table, such as 1 and 1, returns 16.
     */
    public int getMargin(int totalTitle,int totalBody){
        if(marginTop.containsKey(totalTitle+"T-"+totalBody+"B")){
            return marginTop.get(totalTitle+"T-"+totalBody+"B");
        }else{
            return 16;
        }
    }
    /**
     * Headlines of 2, 3 and 4 lines allow 7, 6 and 5 description lines; any other count, including
     * 1 or 5, gets 4.
     */
    public int getMaxDescLines(int headlineLines){
        int maxLines = 4;
        switch(headlineLines){
            case 2:
                maxLines = 7;
                break;
            case 3:
                maxLines = 6;
                break;
            case 4:
                maxLines = 5;
                break;
        }
        return maxLines;
    }

    /**
     * Maps 1 through 6 headline lines to 6, 6, 5, 4, 3 and 2 description lines; any count outside
     * 1–6, including 0, gets 1.
     */
    public int getMaxDescLinesTemp(int headlineLines){
        int maxLines = 1;
        switch(headlineLines){
            case 1:
                maxLines = 6;
                break;
            case 2:
                maxLines = 6;
                break;
            case 3:
                maxLines = 5;
                break;
            case 4:
                maxLines = 4;
                break;
            case 5:
                maxLines = 3;
                break;
            case 6:
                maxLines = 2;
                break;
        }
        return maxLines;
    }
}
