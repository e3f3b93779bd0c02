/*
 * Reads and writes the CONFIGURATION-CLASS-AFFECTION element and its two children, AFFECTED-REFS
 * and AFFECTION-KIND. While parsing, startElement picks a child reader from s_children, and
 * startAttribute maps the S and T attributes to the factory's ignore reader. While writing, write
 * collects the node from getNodesFromParent and calls doWrite. doWrite builds the wrapper and
 * fills it from AFFECTED_REFS.write and then AFFECTION_KIND.write, both given the same node. Every
 * step checks aStatus and returns null once it reports an error.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS;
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
public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader, IXSDAttributeContainer
{
    //static instance
    public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();

    //XML tag name for this reader
    public static final String TAG = "CONFIGURATION-CLASS-AFFECTION";


    protected CONFIGURATION_CLASS_AFFECTION() {
    }

	@Override
    public Object endElement(IXMLParser parser, XMLNode aNode, AbstractReaderOptions aOptions, OperationStatus aStatus) {
        // Closing this element produces no object; null is returned.
        return null;
    }

    public IGenericReader startElement(XMLNode aNode, AbstractReaderOptions aOptions, OperationStatus aStatus) {
        // Child tags other than AFFECTED-REFS and AFFECTION-KIND give null from the map lookup.
        return s_children.get(aNode.getLocalName());
    }

    public Map<String, IGenericReader> getChildReaders() {
        // A fresh copy is returned, so callers cannot modify the static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode aNode, AbstractReaderOptions aOptions, OperationStatus aStatus) {
        // Only S and T are mapped; for any other attribute name the lookup returns null.
        return s_attributes.get(attrName);
    }

    //child readers
    private static final Map<String, IGenericReader> s_children;
    static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("AFFECTED-REFS", AFFECTED_REFS.INSTANCE);
		s_children.put("AFFECTION-KIND", AFFECTION_KIND.INSTANCE);

	}

    //attributes readers
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
    	s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    	// S and T are both routed to ASParserFactory.IGNORE_ELEMENT.
    	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    }



    public static List<INode> getNodesFromParent(INode parentNode, WriterOptions options, OperationStatus aStatus) {
        List<INode> children = new ArrayList<INode>();
		// The array has just one entry, parentNode; shallWrite always returns true, so the list is
		// always [parentNode].
		for (INode node : new INode[] { parentNode })
		{
	        if (shallWrite(node, options, aStatus)) {
	            children.add(node);
	        }
	        // Leaves the loop if aStatus reports an error after shallWrite.
	        if (!aStatus.isOk()) {
	            break;
	        }
		}
		return children;
	}

	public static boolean shallWrite(INode aNode, WriterOptions options, OperationStatus aStatus) {
		// No option stops a node from being written.
		return true;
	}

	public static Content write(INode parentNode, WriterOptions options, OperationStatus aStatus) {
		Content theResult = null;
		List<INode> nodes = getNodesFromParent(parentNode, options, aStatus);
		// Checks aStatus before writing anything, so an earlier error yields null instead of
		// partial output.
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
			// Null or empty results add nothing, so theResult is still null if neither child
			// produced content.
			if (iContent != null && !iContent.isEmpty())
			{
				if (theResult == null)
				{
					theResult = new Content();
				}
				theResult.add(iContent);
			}
		}

		// At most one occurrence is allowed: if the combined content has a length above 1, a
		// violation with limit 1 is added for parentNode and the result is dropped.
		if (theResult != null && theResult.length() > 1)
		{
			aStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CONFIGURATION-CLASS-AFFECTION", 1, parentNode));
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
		// The child writers receive parentNode itself, not a node below it.
		iContentSub = AFFECTED_REFS.write(parentNode, options, aStatus);
		if (!aStatus.isOk())
		{
			return null;
		}
		theContributedContent.add(iContentSub);
		// AFFECTED-REFS is added before AFFECTION-KIND; swapping these blocks changes the order in
		// which the children are added to the element.
		iContentSub = AFFECTION_KIND.write(parentNode, options, aStatus);
		if (!aStatus.isOk())
		{
			return null;
		}
		theContributedContent.add(iContentSub);

        // A wrapper with no children becomes null, so no empty tag is emitted.
        return theContributedContent.isEmpty() ? null : theContributedContent;
    }

}
