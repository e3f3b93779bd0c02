/*
 * Converts between the ECU-EXTRACT-REF XML element and reference data nodes of type ECU_EXTRACT.
 * Writing runs write, then getNodesFromParent, which flattens nested list data and schema nodes,
 * then doWrite, which sets the DEST attribute through getXSDAttributes and the text through
 * getValue. getValue takes the text from the asc402 customizing hook and checks it against
 * RESTRICTION. Reading dispatches attributes through s_attributes, accepts no child elements, and
 * builds the node in endElement from NAME, TYPE and either VALUE or the element text, passed
 * through the same hook. At most one element is written per parent, and every step stops once the
 * shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_value_collection.ecu_extract_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer {
	public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();
	public static final String TAG = "ECU-EXTRACT-REF";
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
	public static final String TYPE = "ECU_EXTRACT";
	/**
	 * The pattern accepts slash-separated path segments, each a letter followed by up to 127
	 * letters, digits or underscores, with an optional leading slash; for example "/Pkg/Extract"
	 * matches, while "1Pkg" and "/Pkg//X" do not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

	/**
	 * S, T, BASE and BLUEPRINT-VALUE are mapped to IGNORE_ELEMENT, INDEX goes to
	 * INDEXED_REF_NOT_SUPPORTED, and DEST has its own reader; startAttribute returns null for
	 * names not listed.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static{
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	protected ECU_EXTRACT_REF(){
	}

	/**
	 * Because getNodesFromParent flattens nested lists, the one-occurrence limit covers the whole
	 * subtree: two ECU_EXTRACT references in different nested lists still report a violation and
	 * give null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()){
			return null; // error
		}

		for(INode node : nodes){
			Content entry = doWrite(node, options, status);
			if(!status.isOk()){
				return null; // error
			}

			if(entry != null && !entry.isEmpty()){
				if(content == null){
					content = new Content();
				}
				content.add(entry);
			}
		}
		if(content != null && content.length() > 1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null; // error
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
		List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)){
			if(!status.isOk()){
				return children; // error
			}
			// shouldBeWritten is checked before the list test, so an excluded list hides every
			// reference beneath it.
			if(!options.shouldBeWritten(child)){
				continue;
			}

			// List data and schema nodes are never written themselves; their matching descendants
			// are appended in traversal order.
			if(child instanceof ListDataNode || child instanceof ListSchemaNode){
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()){
					return children; // error
				}
			} else {
				if(shallWrite(child, options, status)){
					children.add(child);
				}

				if(!status.isOk()){
					return children; // error
				}
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
		return ((node instanceof ReferenceDataNode) && (TYPE.equals(node.getNodeType())));
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
		Content content = new Content(TAG, -1);
		// Attributes are set before the value, and the element is dropped when both leave it
		// empty.
		content.setAttributes( getXSDAttributes(node, null, options, status) );
		if(!status.isOk()){
			return null; // error
		}
		CommentedValue value = getValue(node, options, status);
		if(!status.isOk()){
			return null; // error
		}
		if(value != null){
			content.setValue( value.getValue() );
		}

		return content.isEmpty() ? null : content;
	}

	/**
	 * Gets the value from the customized ECU_EXTRACT_REF hook and verifies it.
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status){
		// The text comes from the asc402 customizing hook and is then verified, with the node name
		// used as the attribute name in any violation report.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(node, options, status);
		if(!status.isOk()){
			return null; // error
		}
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		if(!status.isOk()){
			return null; // error
		}
		return value;
	}

	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status){
		// A null value, or disabled validation, passes without checks; a violation only adds to
		// status, and the caller detects it through status.isOk().
		if(value == null){
			return; // ok
		}
		if(!options.isValidationEnabled()){
			return; // ok
		}
		if(!RESTRICTION.isValid(value)){
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status){
		// A LinkedHashMap keeps attributes in insertion order for output.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = DEST.getValues(node, options, status);
		if(!status.isOk()){
			return attributes; //error
		}
		// No DEST value means no attribute; more than one reports a maximum-occurrence violation
		// and returns the map without DEST; exactly one is written as is.
		if(values != null && values.size() > 0){
			if(values.size() > 1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes; //error
			}
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// ECU-EXTRACT-REF has no child elements, so nested elements get no reader.
		return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
						   AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		INode node;
		{
			String name = null;
			// NAME is optional; when it is absent the node is created with a null name.
			if(xmlNode.hasAttribute("NAME")){
				name = xmlNode.getAttribute("NAME");
			}
			try{
				String type = xmlNode.getAttribute("TYPE");
				if(type == null){
					type = TYPE;
				}

				node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
				if(node instanceof IValueNode){
					String value = null;
					// The VALUE attribute takes precedence over the element text; either one then
					// passes through the asc402 hook, and a null result leaves the node without a
					// value.
					if(xmlNode.hasAttribute("VALUE")){
						value = xmlNode.getAttribute("VALUE");
					} else {
						value = xmlNode.getContent();
					}
					value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(xmlNode, value, options, status);
					if(!status.isOk()){
						return null; // error
					}
					if(value != null){
						((IValueNode)node).setValue(value, 1024, status);
						if(!status.isOk()){
							return null; // error
						}
					}
				}

			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null; // error
			}
		}

		ret = node;
		return ret; // ok
	}
}
