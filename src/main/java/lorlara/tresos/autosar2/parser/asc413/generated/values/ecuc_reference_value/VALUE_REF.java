package lorlara.tresos.autosar2.parser.asc413.generated.values.ecuc_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_reference_value.value_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A VALUE-REF is defined below the PARAMETER-VALUEs. A VALUE-REF represents an actual reference value, which is provided by the ECUC Description Template.
 */
@Customized
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer
{
	/** static instance */
	public static final VALUE_REF INSTANCE = new VALUE_REF();
	
	/** tag */
	public static final String TAG = "VALUE-REF";

	// xml attributes
	// restriction
	public static final Restriction RESTRICTION = new Restriction(
		"", 
		"/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", 
		-1);

	// static mapping
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	/**
	 * DEST has its own reader; INDEX is reported as an unsupported indexed reference, and S, T and
	 * BASE are dropped.
	 */
	static 
	{
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	
	/**
	 * constructs a VALUE_REF
	 */
	protected VALUE_REF()
	{
		// Instances are reached only through INSTANCE, since the constructor is protected.
		super();
	
	}

	/**
	 * This method produces xml elements as defined by element VALUE-REF<br>
	 * <p>
	 * corresponding xsd:<br>
	 * <code>
	 * <xsd:element name="VALUE-REF">
	 *  <xsd:annotation>
	 *  	<xsd:documentation>A VALUE-REF is defined below the PARAMETER-VALUEs. A VALUE-REF represents an actual reference value, which is provided by the ECUC Description Template.</xsd:documentation>
	 *  	<xsd:appinfo>BindingTimeType bindingTime=postBuild</xsd:appinfo>
	 *  </xsd:annotation>
	 *  <xsd:complexType>
	 *  	<xsd:group ref="VALUE-REF.CONTENT" />
	 *  	<xsd:attributeGroup ref="VALUE-REF.ATTLIST" />
	 *  </xsd:complexType>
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
		// Stays null when no node gives non-empty content, so no VALUE-REF element is written.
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
			// More than one VALUE-REF under a parent is rejected with an error and no content.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-REF", 1, parent));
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
	 * write element as element VALUE-REF<br>
	 * <p>
	 * corresponding xsd:<br>
	 * <code>
	 * <xsd:element name="VALUE-REF">
	 *  <xsd:annotation>
	 *  	<xsd:documentation>A VALUE-REF is defined below the PARAMETER-VALUEs. A VALUE-REF represents an actual reference value, which is provided by the ECUC Description Template.</xsd:documentation>
	 *  	<xsd:appinfo>BindingTimeType bindingTime=postBuild</xsd:appinfo>
	 *  </xsd:annotation>
	 *  <xsd:complexType>
	 *  	<xsd:group ref="VALUE-REF.CONTENT" />
	 *  	<xsd:attributeGroup ref="VALUE-REF.ATTLIST" />
	 *  </xsd:complexType>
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
		
		// write attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		// Attributes are collected before the value; a DEST error stops the write before the value
		// is read or checked.
		if (!status.isOk()) return null;

		// get value
		CommentedValue value = getValue(node, options, status);
		// Returning here keeps spec-conform padding from masking a failed lookup or a restriction
		// violation.
		if (!status.isOk()) return null;

		// in spec conform writing, write empty elements
		if (options.isSpecConform())
		{
			// In spec-conform mode a missing reference is written as an empty element, which skips
			// the path restriction because verifyValue already ran.
			if (value == null) value = new CommentedValue("");
			else if (value.getValue() == null) value.setValue("");
		}
		
		// write content
		if (value != null) content.setValue(value.getValue());
		
		// return content
		return (content.isEmpty()) ? null : content;
	}

	/**
	 * Returns a VALUE-REF value.
	 * @param   node
	 *          node to be written
	 * @param   options
	 *          options customizing the writer behaviour based on the parent content 
	 * @param   status
	 *          an operation status for errors
	 * @return  the VALUE-REF value
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
	{
		// customized getValue
		CommentedValue value = 
			lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(node, options, status); 
		// The hook's error in status wins over any value it returned.
		if (!status.isOk()) return null;
		
		// verify value
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		// A restriction violation turns the value into null with an error, so no invalid path is
		// written.
		if (!status.isOk()) return null;
			
		// return value
		return value;
	}
	
	/**
	 * verify node value
	 * @param   node
	 *          current node 
	 * @param   attribName
	 *          name of attribute
	 * @param   value
	 *          node value to verify
	 * @param   options
	 *          WriterOptions
	 * @param   status
	 *          an operation status for errors
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options,
		OperationStatus status)
	{
		// return if value is null
		if (value == null) return;
		
		// return if validation is disabled
		if (!options.isValidationEnabled()) return;
		
		// check restriction
		if (!RESTRICTION.isValid(value))
		{
			// The path pattern needs each segment to start with a letter, followed by up to 1024
			// letters, digits or underscores, with an optional leading slash; for example
			// "/Pkg/Ecuc_1" passes and "/1Pkg" fails.
			status.addStatus(
				ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}
	
	/**
	 * Returns all xml attributes of this node.<br>
	 * These attributes comprise the attributes for DEST
	 * @param   node
	 *          node to be written
	 * @param   options
	 *          options customizing the writer behaviour based on the parent content 
	 * @param   status
	 *          an operation status for errors
	 * @return  attributes
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// A LinkedHashMap keeps the attribute order stable in the written element.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		// collect values for attribute DEST
		CommentedValues values = lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_reference_value.value_ref.DEST.getValues(node, options, status);
		// On error the attributes collected so far are returned, and the caller checks status.
		if (!status.isOk()) return attributes;
		// No DEST value means the attribute is omitted rather than written empty.
		if (values != null && values.size() > 0) 
		{
			// DEST may occur only once; several values give an error and no DEST attribute.
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			// Exactly one value is present here, so index 0 is the DEST value.
			attributes.put("DEST", values.getValues()[0]);
		}
		
		// return attributes list
		return attributes;
	}
	
	// IGenericReader interface
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// VALUE-REF has no child elements, so every child gets no reader.
		return null;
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
	
	/**
	 * The reference text is stored on the parent as its VALUE attribute, the same key used by
	 * VALUE, so a VALUE-REF after a VALUE under one parent is also a duplicate.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// read the element content
		String val = xmlNode.getContent();
		// add content to the Node attribute or element
		if (xmlNode.getParent().hasAttribute("VALUE"))
		{
			// The first stored value is kept and the duplicate is dropped with an error.
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}
		// The raw element text passes through the customized hook before storing, so the stored
		// string can differ from the XML content.
		val = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(xmlNode, val, options, status);
		xmlNode.getParent().setAttribute("VALUE", val);
		
		return null;
	} // endElement

}
