package lorlara.tresos.autosar2.parser.asc413.generated.values.ecuc_add_info_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE_VALUE;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings for a values that SWC supplies regarding the system signal value computation.
 */
@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer
{
	/** static instance */
	public static final VALUE INSTANCE = new VALUE();
	
	/** tag */
	public static final String TAG = "VALUE";

	// xml attributes
	// static mapping
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * The S and T attributes are accepted but ignored, so they never reach the node; an unmapped
	 * attribute returns null from startAttribute.
	 */
	static 
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	// child readers
	// static mapping
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
	/**
	 * Every formatted-text child of this element is mapped to the ignore reader, so its content is
	 * consumed without being stored; any other child name returns null from startElement.
	 */
	static 
	{
		// P
		s_children.put("P", 
			ASParserFactory.IGNORE_ELEMENT);
		// VERBATIM
		s_children.put("VERBATIM", 
			ASParserFactory.IGNORE_ELEMENT);
		// LIST
		s_children.put("LIST", 
			ASParserFactory.IGNORE_ELEMENT);
		// DEF-LIST
		s_children.put("DEF-LIST", 
			ASParserFactory.IGNORE_ELEMENT);
		// LABELED-LIST
		s_children.put("LABELED-LIST", 
			ASParserFactory.IGNORE_ELEMENT);
		// FORMULA
		s_children.put("FORMULA", 
			ASParserFactory.IGNORE_ELEMENT);
		// FIGURE
		s_children.put("FIGURE", 
			ASParserFactory.IGNORE_ELEMENT);
		// NOTE
		s_children.put("NOTE", 
			ASParserFactory.IGNORE_ELEMENT);
		// TRACE
		s_children.put("TRACE", 
			ASParserFactory.IGNORE_ELEMENT);
		// STRUCTURED-REQ
		s_children.put("STRUCTURED-REQ", 
			ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * constructs a VALUE
	 */
	protected VALUE()
	{
		// Instances are reached only through INSTANCE, since the constructor is protected.
		super();
	
	}

	/**
	 * This method produces xml elements as defined by element VALUE<br>
	 * <p>
	 * corresponding xsd:<br>
	 * <code>
	 * <xsd:element name="VALUE">
	 *	 <xsd:annotation>
	 *	 	<xsd:documentation>Settings for a values that SWC supplies regarding the system signal value computation.</xsd:documentation>
	 *	 </xsd:annotation>
	 *	 <xsd:complexType>
	 *	 	<xsd:group ref="VALUE.CONTENT" />
	 *	 	<xsd:attributeGroup ref="VALUE.ATTLIST" />
	 *	 </xsd:complexType>
	 *  </xsd:element>
	 * </code>
	 * @param   node
	 *          the node that shall be written
	 * @param   options
	 *          options customizing the writer behavior based on the parent content
	 * @param   status
	 *          an operation status for errors
	 * @return  the content
	 * @precondition all required mandatory elements exist<br>
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Writing is delegated entirely to the customized hook, so getNodesFromParent, shallWrite
		// and doWrite in this class are not on this path.
		return ECUC_ADDINFO_PARAM_VALUE_VALUE.INSTANCE.write(parent, options, status);
	}

	/**
	 * get all nodes of a given type from parent
	 * @param   parent
	 *          the parent node
	 * @param   options
	 *          options customizing the reader behaviour based on the parent content 
	 * @param   status
	 *          an operation status for errors
	 * @return  list of nodes
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		// Always yields at most one entry, the parent itself, because shallWrite always returns
		// true.
		List<INode> children = new ArrayList<INode>();
		
		// the parent itself is the only candidate
		INode childs[] = new INode[] { parent };
		for (INode childNode : childs)
		{
			if (shallWrite(childNode, options, status))
			{
				children.add(childNode);
			}
			// Stops early if shallWrite reported an error, leaving the list as collected so far.
			if (!status.isOk()) break;
		}
		return children;
	}

	/**
	 * returns true if the element shall be written to AUTOSAR.<br>
	 * REM: simple elements are written only when not empty.
	 * @param   node
	 *          node to be written
	 * @param   options
	 *          options customizing the writer behaviour based on the parent content 
	 * @param   status
	 *          an operation status for errors
	 * @return  true if the element shall be written to AUTOSAR.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return true;
	}
	
	/**
	 * write element as element VALUE<br>
	 * <p>
	 * corresponding xsd:<br>
	 * <code>
	 * <xsd:element name="VALUE">
	 *	 <xsd:annotation>
	 *	 	<xsd:documentation>Settings for a values that SWC supplies regarding the system signal value computation.</xsd:documentation>
	 *	 </xsd:annotation>
	 *	 <xsd:complexType>
	 *	 	<xsd:group ref="VALUE.CONTENT" />
	 *	 	<xsd:attributeGroup ref="VALUE.ATTLIST" />
	 *	 </xsd:complexType>
	 *  </xsd:element>
	 * </code>
	 * @param   node
	 *          node to be written
	 * @param   options
	 *          options customizing the writer behaviour based on the parent content 
	 * @param   status
	 *          an operation status for errors
	 * @return  the content
	 * @precondition all mandatory contents exist and are written to the content<br>
	 * @precondition all non-null mandatory attributes exist and are written to the element
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// create simple content
		Content content = new Content(TAG, -1);

		// get value
		CommentedValue value = getValue(node, options, status);
		// A failed getValue leaves an error in status and a null value; returning here keeps that
		// error from being hidden by spec-conform padding.
		if (!status.isOk()) return null;

		// in spec conform writing, write empty elements
		if (options.isSpecConform())
		{
			// In spec-conform mode a missing value becomes an empty string, so an empty element is
			// still written; otherwise a null value gives no element at all.
			if (value == null) value = new CommentedValue("");
			else if (value.getValue() == null) value.setValue("");
		}
		
		// write content
		if (value != null) content.setValue(value.getValue());
		
		// return content
		return (content.isEmpty()) ? null : content;
	}

	/**
	 * Returns a VALUE value.
	 * @param   node
	 *          node to be written
	 * @param   options
	 *          options customizing the writer behaviour based on the parent content 
	 * @param   status
	 *          an operation status for errors
	 * @return  the VALUE value
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
	{
		// A node whose value cannot be read throws InvalidOperationException; its status is copied
		// into status and null is returned, so callers must check status, not only the result.
		try
		{
			// customized getValue
			
			// return value
			return new CommentedValue(node.getValue());
		}
		catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
	}
	
	// IGenericReader interface
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Returns null for a child name not in s_children.
		return s_children.get(xmlNode.getLocalName());
	}
	
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
	      OperationStatus status)
	{
		// return attribute
		return s_attributes.get(attrName);
	} // startAttribute
	
	/**
	 * No value is stored for this element on read, because its content is all ignored markup.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	} // endElement

	/**
	 * @return map of all children
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned so callers cannot change the shared static mapping.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
