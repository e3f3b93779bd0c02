/*
 * Reads and writes the VALUE element of a textual parameter value. On writing, write takes only
 * the parent node itself through getNodesFromParent, and doWrite builds one VALUE element from it.
 * doWrite gets its text from getValue, which fetches it from the asc403 VALUE hook and then checks
 * it with verifyValue. On reading, endElement stores the element text on the parent XML node under
 * the VALUE key, and a few listed attributes are ignored. Every writer step checks the shared
 * OperationStatus and returns null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.values.ecuc_textual_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE
	implements IGenericReader, IXSDAttributeContainer
{
   /**
    * Shared instance; the constructor is protected, so callers use this instance.
    */
   public static final VALUE INSTANCE = new VALUE();
   
   public static final String TAG = "VALUE";
   
   public static final Restriction RESTRICTION = new Restriction( "", "", -1 );
   /**
    * Maps the accepted attribute names to the IGNORE_ELEMENT reader; startAttribute returns null
    * for any other name.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
   static {
      s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
      s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
      s_attributes.put( "BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT );
      s_attributes.put( "space", ASParserFactory.IGNORE_ELEMENT );
   }

   protected VALUE ()
   {
      super();
   }



	/**
	 * WRITER
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (status.isOk() == false)
		{
			return null;
		}
		for (INode node : nodes)
		{
			final Content entry = doWrite(node, options, status);
			if (status.isOk() == false)
				return null;
			if (entry != null && entry.isEmpty() == false)
			{
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}
		// getNodesFromParent yields at most one node, so this normally holds one entry. More
		// entries are reported as VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1, and null is
		// returned. When no entry was non-empty, content stays null.
		if (content != null && content.length() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		final List<INode> children = new ArrayList<INode>();
		// the value is taken from the parent node itself
		for (INode child : new INode[] { parent })
		{
			if (shallWrite(child, options, status))
			{
				children.add(child);
			}
			if (status.isOk() == false)
			{
				return children;
			}
		}
		return children;
	}

	@SuppressWarnings("unused")
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Every node is accepted; the parameters are not consulted.
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		final Content content = new Content(TAG, -1);
		CommentedValue value = getValue(node, options, status);
		if (status.isOk() == false)
			return null;
		// In spec-conform mode a missing value becomes an empty string, so the element is still
		// emitted. Otherwise a null value leaves the content unset, and the isEmpty check decides
		// whether null is returned.
		if (options.isSpecConform())
		{
			if (value == null)
			{
				value = new CommentedValue("");
			} else if (value.getValue() == null)
			{
				value.setValue("");
			}
		}
		if (value != null)
		{
			content.setValue(value.getValue());
		}
		return (content.isEmpty() == false) ? content : null;
	}

	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
	{
		// The value text comes from the asc403 VALUE hook; this class only adds the restriction
		// check on top.
		final CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);
		if (status.isOk() == false) {
			return null;
		}
		// The node name is passed as the attribute name for the status message. A null
		// CommentedValue passes null, which verifyValue skips.
		verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options, status);
		if (status.isOk() == false) {
			return null;
		}
		return value;
	}

	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
	{
		// The check is skipped for a null value or when validation is off. A failed check adds
		// VIOLATED_RESTRICTION but does not return a flag; getValue reads status.isOk afterwards.
		if (value == null) {
			return;
		}
		if (options.isValidationEnabled() == false) {
			return;
		}
		if (RESTRICTION.isValid(value) == false) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}

	/**
	 * READER
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// VALUE has no child elements to read.
		return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(@SuppressWarnings("unused") IXMLParser parser, XMLNode xmlNode, @SuppressWarnings("unused")AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		String val = xmlNode.getContent();
		// A second VALUE under the same parent is reported as DUPLICATE_VALUE, and the first
		// stored text is kept.
		if (xmlNode.getParent().hasAttribute(TAG))
		{
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return ret;
		}
		// An element with no text is stored as an empty string, not null.
		if (val == null)
		{
			val = "";
		}
		xmlNode.getParent().setAttribute(TAG, val);
		
		// Always null: the result lives only in the parent's attribute.
		return ret;
	}
}
