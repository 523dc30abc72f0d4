/*
 * Root element of a wellbore's depletion XML. The list getter returns the live list, so adding to
 * it changes these settings directly.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A wellbore's depletion/injection settings: its intervals and whether the summary table shows.
 */
@XmlRootElement
public class DepletionEncapsulator {

    private ArrayList<DepletionDescriptor> depletionFormationList = new ArrayList<>();
    private boolean showSummaryTable;

    public ArrayList<DepletionDescriptor> getDepletionFormationList() {
        return depletionFormationList;
    }

    public void setDepletionFormationList(ArrayList<DepletionDescriptor> depletionFormationList) {
        // A null list is replaced by an empty one, so getDepletionFormationList never returns
        // null.
        this.depletionFormationList = depletionFormationList != null ? depletionFormationList : new ArrayList<>();
    }

    public boolean isShowSummaryTable() {
        return showSummaryTable;
    }

    public void setShowSummaryTable(boolean showSummaryTable) {
        this.showSummaryTable = showSummaryTable;
    }
}
