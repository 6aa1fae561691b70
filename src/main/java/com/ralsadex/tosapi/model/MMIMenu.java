/*
 * Holds a menu's title, subtitle, bottom text and item strings, and prints them as a multi-line
 * block.
 */
package com.ralsadex.tosapi.model;

public class MMIMenu {
    private String title;
    private String subtitle;
    private String bottom;
    private byte choiceNb;
    private String[] itemList ;

    public String toString() {
        StringBuilder StringBuilder = new StringBuilder();

        StringBuilder.append("MMIMenu [title=");
        StringBuilder.append(this.title);
        StringBuilder.append("\n");
        StringBuilder.append("subtitle=");
        StringBuilder.append(this.subtitle);
        StringBuilder.append("\n");
        StringBuilder.append("bottom=");
        StringBuilder.append(this.bottom);
        StringBuilder.append("\n");
        StringBuilder.append("choice_nb=");
        StringBuilder.append(this.choiceNb);
        StringBuilder.append("\n");
        // Prints itemList entries 0 to choiceNb-1, so itemList must hold at least choiceNb entries
        // or this throws. choiceNb is a signed byte, so a negative count prints no items. With
        // choiceNb 2, two lines follow, each starting ", itemList=".
        for(int i = 0;i < this.choiceNb;i++){
            StringBuilder.append(", itemList=");
            StringBuilder.append(this.itemList[i]);
            StringBuilder.append("\n");
        }
        StringBuilder.append("\n");
        StringBuilder.append("]");
        return StringBuilder.toString();
    }
}
