/*
 * Reads and writes the IMPLEMENTATION-CONFIG-CLASSES element, whose only child tag is
 * ECUC-IMPLEMENTATION-CONFIGURATION-CLASS. startElement resolves a child reader through the static
 * s_children map and returns null for any other tag. write wraps doWrite's output for the single
 * node from getNodesFromParent and returns null whenever aStatus reports an error. doWrite hands
 * that same node to ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.write and returns the wrapper only if
 * it received content.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.implementation_config_classes.ECUC_IMPLEMENTATION_CONFIGURATION_CLASS;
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
public class IMPLEMENTATION_CONFIG_CLASSES implements IGenericReader
{
    //static instance
    public static final IMPLEMENTATION_CONFIG_CLASSES INSTANCE = new IMPLEMENTATION_CONFIG_CLASSES();

    //XML tag name for this reader
    public static final String TAG = "IMPLEMENTATION-CONFIG-CLASSES";


    protected IMPLEMENTATION_CONFIG_CLASSES() {
    }

	@Override
    public Object endElement(IXMLParser parser, XMLNode aNode, AbstractReaderOptions aOptions, OperationStatus aStatus) {
        // Closing the tag builds no object; null is returned.
        return null;
    }

    public IGenericReader startElement(XMLNode aNode, AbstractReaderOptions aOptions, OperationStatus aStatus) {
        // Tags other than ECUC-IMPLEMENTATION-CONFIGURATION-CLASS give null because the map has no
        // entry for them.
        return s_children.get(aNode.getLocalName());
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, leaving the shared static map unchanged by callers.
        return new HashMap<String, IGenericReader>(s_children);
    }
    


    //child readers
    private static final Map<String, IGenericReader> s_children;
    static {
		// Filled once in the static initializer with a single mapped child tag.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-IMPLEMENTATION-CONFIGURATION-CLASS", ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.INSTANCE);

	}





    public static List<INode> getNodesFromParent(INode parentNode, WriterOptions options, OperationStatus aStatus) {
        List<INode> children = new ArrayList<INode>();
		// A one-element array holding parentNode; shallWrite returns true, so the result is always
		// [parentNode].
		for (INode node : new INode[] { parentNode })
		{
	        if (shallWrite(node, options, aStatus)) {
	            children.add(node);
	        }
	        // Ends the loop if aStatus reports an error after shallWrite.
	        if (!aStatus.isOk()) {
	            break;
	        }
		}
		return children;
	}

	public static boolean shallWrite(INode aNode, WriterOptions options, OperationStatus aStatus) {
		// No option filters any node out.
		return true;
	}

	public static Content write(INode parentNode, WriterOptions options, OperationStatus aStatus) {
		Content theResult = null;
		List<INode> nodes = getNodesFromParent(parentNode, options, aStatus);
		// Returns null right away if aStatus already holds an error.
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
			// Skips null or empty output, so theResult stays null when nothing was written.
			if (iContent != null && !iContent.isEmpty())
			{
				if (theResult == null)
				{
					theResult = new Content();
				}
				theResult.add(iContent);
			}
		}

		// A single occurrence is allowed: a combined length above 1 records a max-occurrence
		// violation with limit 1 for parentNode and returns null.
		if (theResult != null && theResult.length() > 1)
		{
			aStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("IMPLEMENTATION-CONFIG-CLASSES", 1, parentNode));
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
		// The child writer gets parentNode itself, not a child node of it.
		iContentSub = ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.write(parentNode, options, aStatus);
		if (!aStatus.isOk())
		{
			return null;
		}
		theContributedContent.add(iContentSub);

        // Nothing added yields null, which write ignores.
        return theContributedContent.isEmpty() ? null : theContributedContent;
    }

}
