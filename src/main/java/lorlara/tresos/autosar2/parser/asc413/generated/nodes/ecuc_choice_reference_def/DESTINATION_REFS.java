/*
 * Reads and writes the DESTINATION-REFS element. When reading, startElement looks up the reader
 * for each child tag in the static s_children map, which holds only DESTINATION-REF. When writing,
 * write gets the node list from getNodesFromParent, runs doWrite on each node and returns null as
 * soon as aStatus is no longer ok. doWrite passes the same node to DESTINATION_REF.write and keeps
 * the wrapper element only if something was added to it.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DESTINATION_REFS implements IGenericReader
{
    //static instance
    public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();

    //XML tag name for this reader
    public static final String TAG = "DESTINATION-REFS";


    protected DESTINATION_REFS() {
    }

	@Override
    public Object endElement(IXMLParser parser, XMLNode aNode, AbstractReaderOptions aOptions, OperationStatus aStatus) {
        // Returns null, so closing this element yields no object of its own.
        return null;
    }

    public IGenericReader startElement(XMLNode aNode, AbstractReaderOptions aOptions, OperationStatus aStatus) {
        // A tag that is not in s_children gives null, because HashMap.get returns null for a
        // missing key.
        return s_children.get(aNode.getLocalName());
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so a caller can change the map without altering the shared static one.
        return new HashMap<String, IGenericReader>(s_children);
    }
    


    //child readers
    private static final Map<String, IGenericReader> s_children;
    static {
		// Filled once when the class loads; DESTINATION-REF is the only child tag mapped.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);

	}





    public static List<INode> getNodesFromParent(INode parentNode, WriterOptions options, OperationStatus aStatus) {
        List<INode> children = new ArrayList<INode>();
		// Loops over a one-element array holding parentNode; because shallWrite returns true, the
		// list always ends up as just [parentNode].
		for (INode node : new INode[] { parentNode })
		{
	        if (shallWrite(node, options, aStatus)) {
	            children.add(node);
	        }
	        // Stops if aStatus reports an error after shallWrite.
	        if (!aStatus.isOk()) {
	            break;
	        }
		}
		return children;
	}

	public static boolean shallWrite(INode aNode, WriterOptions options, OperationStatus aStatus) {
		// Every node is written; no option filters any node out.
		return true;
	}

	public static Content write(INode parentNode, WriterOptions options, OperationStatus aStatus) {
		Content theResult = null;
		List<INode> nodes = getNodesFromParent(parentNode, options, aStatus);
		// An error already in aStatus aborts with null, so the caller gets no partial element.
		if (!aStatus.isOk())
		{
			return null;
		}
		for (INode node : nodes)
		{
			Content iContent = doWrite(node, options, aStatus);
			if (!aStatus.isOk())
			{
				return null;
			}
			// Null or empty results are skipped, so theResult stays null when nothing was
			// produced.
			if (iContent != null && !iContent.isEmpty())
			{
				if (theResult == null)
				{
					theResult = new Content();
				}
				theResult.add(iContent);
			}
		}

		// The element may occur at most once: if the combined content has a length above 1, a
		// max-occurrence violation with limit 1 is recorded against parentNode and null is
		// returned.
		if (theResult != null && theResult.length() > 1)
		{
			aStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESTINATION-REFS", 1, parentNode));
			return null;
		}
		return theResult;
	}

    public static Content doWrite(INode parentNode, final WriterOptions options, final OperationStatus aStatus) 
    {
        // iterate child tag sub node groups
        Content theContributedContent = null;
        final int desiredIndex = -1;
        theContributedContent = new Content(TAG, desiredIndex);
		Content iContentSub = null;
		// The same parentNode, not one of its children, is passed to the DESTINATION-REF writer.
		iContentSub = DESTINATION_REF.write(parentNode, options, aStatus);
		if (!aStatus.isOk())
		{
			return null;
		}
		theContributedContent.add(iContentSub);

        // If nothing was added, the result is null, which write then skips.
        return theContributedContent.isEmpty() ? null : theContributedContent;
    }

}
