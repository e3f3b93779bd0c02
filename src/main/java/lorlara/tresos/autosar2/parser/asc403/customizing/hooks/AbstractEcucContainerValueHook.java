/*
 * Orders the child entries of one tagged sub-element of a written Content tree by renumbering them
 * instead of moving them. sortValues finds the first child with the given tag and wraps each of
 * that child's entries in a ContentSortInfo. Each wrapper lazily reads and caches the
 * DEFINITION-REF tail, INDEX and SHORT-NAME from the entry's own children. The wrappers are sorted
 * with a supplied comparator, and positions 0, 1, 2 and so on are then written back through
 * setIndex. Both nested comparators rank by the definition-ref tail first, and differ in whether
 * index is used and in the final tie-breaker.
 */
package lorlara.tresos.autosar2.parser.asc403.customizing.hooks;

import lorlara.tresos.autosar2.parser.hooks.writer.ISortHook;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractEcucContainerValueHook implements ISortHook {

    protected class ContentSortInfo {
        
        private Content content;
        
        private String definitionRefShortName = null;
        
        private Integer index = null;
        
        private String shortName = null;
        
        public ContentSortInfo(Content content) {
            this.content = content;
        }
        
        public String getDefinitionRefShortName() {
            if (definitionRefShortName != null) {
                return definitionRefShortName;
            }
            
            for (Content subContent : content.getContent()) {
                if ("DEFINITION-REF".equals(subContent.getTag())) {
                    // get last part of path (starting at the last "/"),
                    // or "" if no path separator is available
                    String ref = subContent.getValue();
                    // If several DEFINITION-REF children exist, the last one wins. The tail keeps
                    // its leading slash, so "/Mod/Gen/Foo" gives "/Foo", while a ref without any
                    // "/" gives "".
                    int idx = ref.lastIndexOf('/');
                    if (idx != -1) {
                        definitionRefShortName = ref.substring(idx);
                    } else {
                        definitionRefShortName = "";
                    }
                }
            }
            
            if (definitionRefShortName == null) {
                definitionRefShortName = "";
            }
            
            return definitionRefShortName;
        }

        public String getShortName() {
            if (shortName != null) {
                return shortName;
            }
            
            // The last SHORT-NAME child wins. With none, "" is cached, so unnamed entries sort
            // before named ones under String.compareTo.
            for (Content subContent : content.getContent()) {
                if ("SHORT-NAME".equals(subContent.getTag())) {
                    shortName = subContent.getValue();
                }
            }
            
            if (shortName == null) {
                shortName = "";
            }
            
            return shortName;
        }
        
        public int getIndex() {
            if (index != null) {
                return index.intValue();
            }
            
            for (Content subContent : content.getContent()) {
                if ("INDEX".equals(subContent.getTag())) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric INDEX, and
                    // that exception propagates out of the comparator and the sort.
                    index = new Integer(Integer.parseInt(subContent.getValue()));
                }
            }
            
            // A missing INDEX becomes Integer.MIN_VALUE, so such entries sort ahead of every
            // indexed entry with the same definition ref. Integer.compare avoids the overflow a
            // subtraction would give with this value.
            if (index == null) {
                index = new Integer(Integer.MIN_VALUE);
            }
            
            return index.intValue();
        }
        
        public Content getContent() {
            return content;
        }
    }

    /**
     * Numbers the entries 0, 1, 2 and so on in list order, so calling it after sorting turns the
     * sorted order into each Content's index.
     */
    protected static void setIndices(List<ContentSortInfo> contentList) {
        int index = 0;
        for (ContentSortInfo csi : contentList) {
            csi.getContent().setIndex(index++);
        }
    }
    
    /**
     * Returns the first direct child with an equal tag. A null input or no match gives null, which
     * sortValues treats as nothing to sort.
     */
    protected static Content findSortContent(Content parentContent, String tag) {
        if (parentContent == null || tag == null) {
            return null;
        }
        
        for (Content c : parentContent.getContent()) {
            if (tag.equals(c.getTag())) {
                return c;
            }
        }
        
        return null;
    }
    
    /**
     * With indexSorting false, INDEX children are ignored. Example: two entries with ref "/A",
     * indices 2 and 1 and names "x" and "y" end up in the order y, x with index sorting and x, y
     * without it.
     */
    protected static class ContainerComparator implements Comparator<ContentSortInfo>
    {
    	private boolean indexSorting;
    	
    	public ContainerComparator(boolean indexSorting) {
    		this.indexSorting = indexSorting;
    	}
    	
        @Override
        public int compare(ContentSortInfo csi1, ContentSortInfo csi2)
        {
            // sort by definition-ref shortName
            int res = csi1.getDefinitionRefShortName().compareTo(csi2.getDefinitionRefShortName());
            // sort by index
            if (indexSorting && res == 0) {
                res = Integer.compare(csi1.getIndex(), csi2.getIndex());
            }
            // sort by short name
            if (res == 0) {
                res = csi1.getShortName().compareTo(csi2.getShortName());
            }
            return res;
        }
        
    }

    /**
     * Comperator for ecuc references and parameter
     *
     */
    protected static class ReferencesAndParametesComparator implements Comparator<ContentSortInfo>
    {
        public ReferencesAndParametesComparator() {
        }
        
        @Override
        public int compare(ContentSortInfo csi1, ContentSortInfo csi2)
        {
            // sort by definition-ref shortName
            int res = csi1.getDefinitionRefShortName().compareTo(csi2.getDefinitionRefShortName());
            // sort by index
            if (res == 0) {
                // Unlike the optional step in ContainerComparator, index is always compared here.
                res = Integer.compare(csi1.getIndex(), csi2.getIndex());
            }
            // special case enumeration parameter:
            // if still equal order by value
            if (res == 0 && csi1.getContent().getValue() != null && csi2.getContent().getValue() != null) {
                // The last tie-breaker compares each entry Content's own value, not a child's. If
                // either value is null the entries stay equal, and because Collections.sort is
                // stable they keep their input order.
                res = csi1.getContent().getValue().compareTo(csi2.getContent().getValue());
            }
            return res;
        }
        
    }
    
    protected Content sortValues(Content parentContent, String tag, Comparator<ContentSortInfo> comparator,
             OperationStatus status)
    {
       // A null or childless parent is returned unchanged, as is a parent that has no child with
       // the tag.
       if (parentContent != null && parentContent.length() >= 1) {
            Content sortContent = findSortContent(parentContent, tag);
            if (sortContent == null) {
                return parentContent;
            }
            
            List<Content> subContents = sortContent.getContent();
            
            List<ContentSortInfo> contentList = new ArrayList<ContentSortInfo>();
            for (Content c : subContents) {
                // wrap content in sort info object
                ContentSortInfo csi = new ContentSortInfo(c);
                contentList.add(csi);
            }
            // Only the wrapper list is sorted; the sort element's own child list keeps its order,
            // and the new order exists only in the indices set next.
            Collections.sort(contentList, comparator);
            
            // adjust index in content
            setIndices(contentList);
       }
        
        return parentContent;
    }

}
