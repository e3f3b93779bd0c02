package lorlara.tresos.autosar2.parser.asc413.generated.values.ecuc_numerical_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A value is defined below the PARAMETER-VALUEs. A value represents an actual data value, which is provided by the ECUC Description Template.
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
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	/**
	 * Variation-related attributes map to a reader that reports them as unsupported rather than
	 * silently dropping them.
	 */
	static 
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	// child readers
	// static mapping
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	/**
	 * Reference children that would make the value system-constant based are reported as
	 * unsupported variation.
	 */
	static 
	{
		// SYSC-STRING-REF
		s_children.put("SYSC-STRING-REF", 
			ASParserFactory.VARIATION_NOT_SUPPORTED);
		// SYSC-REF
		s_children.put("SYSC-REF", 
			ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	/**
	 * constructs a VALUE
	 */
	protected VALUE()
	{
		super();
	
	}

	/**
	 * This method produces xml elements as defined by element VALUE<br>
	 * <p>
	 * corresponding xsd:<br>
	 * <code>
	 * <xsd:element name="VALUE">
	 *  <xsd:annotation>
	 *  	<xsd:documentation>A value is defined below the PARAMETER-VALUEs. A value represents an actual data value, which is provided by the ECUC Description Template.</xsd:documentation>
	 *  	<xsd:appinfo>BindingTimeType bindingTime=postBuild</xsd:appinfo>
	 *  </xsd:annotation>
	 *  <xsd:choice>
	 *  	<xsd:element name="SYSC-STRING-REF" minOccurs="1" maxOccurs="1">
	 *  		<xsd:complexType>
	 *  			<xsd:group ref="SYSC-STRING-REF.CONTENT" />
	 *  			<xsd:attributeGroup ref="SYSC-STRING-REF.ATTLIST" />
	 *  		</xsd:complexType>
	 *  	</xsd:element>
	 *  	<xsd:group ref="VALUE.CONTENT" />
	 *  </xsd:choice>
	 *  <xsd:attributeGroup ref="VALUE.ATTLIST" />
	 * </xsd:element>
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
		// Stays null when no node gives non-empty content, so the caller writes no VALUE element
		// at all.
		Content content = null;

		// get nodes
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Errors from node collection end the write before any content is built.
		if (!status.isOk()) return null;
		
		// write nodes
		for (INode node : nodes)
		{
			// Any error from one entry aborts the whole write and discards entries already built.
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;

			// add entry
			if ((entry != null) && !entry.isEmpty())
			{
				// init content
				if (content == null)
				{
					// Created lazily so an all-empty result is null rather than an empty
					// container.
					content = new Content();
				}
				
				// add to content
				content.add(entry);
			}
		}
		
		// check maxOccurence = 1
		if ((content != null) && (content.length() > 1))
		{
			// More than one VALUE under a parent is rejected with an error and no content; with a
			// single candidate node this holds unless the setup changes.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE", 1, parent));
			return null;
		}
		
		// return content
		return content;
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
			// Stops early if shallWrite reported an error.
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
		// Filtering of empty values happens later in doWrite, which drops empty content.
		return true;
	}
	
	/**
	 * write element as element VALUE<br>
	 * <p>
	 * corresponding xsd:<br>
	 * <code>
	 * <xsd:element name="VALUE">
	 *  <xsd:annotation>
	 *  	<xsd:documentation>A value is defined below the PARAMETER-VALUEs. A value represents an actual data value, which is provided by the ECUC Description Template.</xsd:documentation>
	 *  	<xsd:appinfo>BindingTimeType bindingTime=postBuild</xsd:appinfo>
	 *  </xsd:annotation>
	 *  <xsd:choice>
	 *  	<xsd:element name="SYSC-STRING-REF" minOccurs="1" maxOccurs="1">
	 *  		<xsd:complexType>
	 *  			<xsd:group ref="SYSC-STRING-REF.CONTENT" />
	 *  			<xsd:attributeGroup ref="SYSC-STRING-REF.ATTLIST" />
	 *  		</xsd:complexType>
	 *  	</xsd:element>
	 *  	<xsd:group ref="VALUE.CONTENT" />
	 *  </xsd:choice>
	 *  <xsd:attributeGroup ref="VALUE.ATTLIST" />
	 * </xsd:element>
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
		// Returning here keeps spec-conform padding from masking a failed value lookup.
		if (!status.isOk()) return null;

		// in spec conform writing, write empty elements
		if (options.isSpecConform())
		{
			// In spec-conform mode a missing value is written as an empty element; otherwise a
			// null value yields no element.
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
		// customized getValue
		CommentedValue value = 
			lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status); 
		// The hook's error in status wins over any value it returned.
		if (!status.isOk()) return null;
					
		// return value
		return value;
	}
	
	// IGenericReader interface
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Returns null for names other than the two unsupported reference children.
		return s_children.get(xmlNode.getLocalName());
	}
	
	/**
	 * Returns null for attribute names not in s_attributes.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
	      OperationStatus status)
	{
		// return attribute
		return s_attributes.get(attrName);
	} // startAttribute
	
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// read the element content
		String val = xmlNode.getContent();
		// The content is stored on the parent as its VALUE attribute; a second VALUE under the
		// same parent is reported as a duplicate and the first value is kept.
		if (xmlNode.getParent().hasAttribute("VALUE"))
		{
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}
		// An element with no text is stored as an empty string, so a present but empty VALUE still
		// counts for the duplicate check.
		if (val == null) val = ""; // for the case of no element value
		xmlNode.getParent().setAttribute("VALUE", val);
		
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
