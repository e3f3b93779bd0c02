package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_definition_collection.module_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST;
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
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * The element instance.
	 */
	public static final MODULE_REF INSTANCE = new MODULE_REF();
	
	/**
	 * The name of the element to handle.
	 */
	public static final String TAG = "MODULE-REF";
	
	/**
	 * The data model class.
	 */
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

	/**
	 * The data model type.
	 */
	public static final String TYPE = "MODULE_REF";
	
	/**
	 * the restriction the DM node value must fulfill
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	/**
	 * The map of XSD attributes in this element.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static {
		// Only DEST is mapped to a real reader. The other listed attributes are absorbed by
		// IGNORE_ELEMENT, and INDEX goes to INDEXED_REF_NOT_SUPPORTED. Any attribute not listed
		// makes startAttribute return null.
		s_attributes.put("DEST", 		lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST.INSTANCE);
		s_attributes.put("S", 			ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", 			ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", 		ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", 		ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	
	
	/**
	 * Protected Constructor.
	 */
	protected MODULE_REF() {}
	


	/**
	 * Read the wanted values from <varname>parent</varname> and write them to the Content node<br>
	 * It is automatically checked wether the node matches for writing.
	 * @param parent The parent node from which the relevant values may be retrieved
	 * @param options The writer options
	 * @param status The operation status to put status information into
	 * @return the filled in Content node
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content retVal = null;
		
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if ( !status.isOk()) return null;
		
		// Unlike single-occurrence elements, this writer allows any number of MODULE-REF entries.
		// One failing child aborts the whole result with null.
		for (INode child:nodes) {
			Content c = doWrite(child, options, status);
			if (status.isOk()) {
				if (c!=null && !c.isEmpty()) {
					if (retVal==null) {
						retVal = new Content();
					}
					retVal.add(c);
				}
			} else {
				return null;
			}
		}
		return retVal;
	}


	/**
	 * Retrieve the children of <varname>parent</varname> that are used to write to tag <code>TAG</code>
	 * @param parent the parent node to retrieve the children from
	 * @param options the writer options
	 * @param status the operation status to put status information into 
	 * @return the list of nodes that are used for writing
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		if (status.isOk()) {
			for (INode child:children) {
				if (!options.shouldBeWritten(child)) continue;
				// List nodes are never written themselves. Their children are collected
				// recursively, so references nested at any depth of lists end up in one flat list.
				if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
					ret.addAll(getNodesFromParent(child, options, status));
					// If a nested call fails, the nodes collected so far are returned. The caller
					// checks status and discards them.
					if ( !status.isOk()) return ret;
				} else {
					// just a normal node, check wether it shall be written at all
					if (shallWrite(child, options, status)) {
						ret.add(child);
					} 
					if ( !status.isOk()) return ret;
				}
			}
		}
		return ret;
    }


	/**
	 * Return wether the Element <attribName> should be written for node <varname>node</varname>
	 * @param node the node to check
	 * @param options the writer options
	 * @param status the operation status to put status information into
	 * @return true if the node should be written, false if not
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// A node is picked only when it is a reference node of type "MODULE_REF". Other reference
		// types under the same parent are left for other writers.
		return (node instanceof ReferenceDataNode && "MODULE_REF".equals(node.getNodeType()));
	}

	
	/**
     * Instantiate the content object, retrieve the attributes and sub-values of the XML element
     * and add them. The method performs no checks whether the writing should be performed.
     * This should be done before using shallWrite().
     * @param node The node for which the Content object should be created
     * @param options the writer options
     * @param status The operation status to put status information into
     * @return the filled in Content object
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// get xml index, instatiate content node
		int xmlIndex = Helper.getDesiredIndex(node);
    	Content retVal = new Content(TAG, xmlIndex);
    	
    	// add attributes
    	retVal.setAttributes(getXSDAttributes(node, null, options, status));
    	if ( !status.isOk()) return null;
    	
    	// add value
		CommentedValue value = getValue(node, options, status);
    	if ( !status.isOk()) return null;
		if (value != null) {
    		retVal.setValue(value.getValue());
    	}
    	// An element with no DEST attribute and no value returns null, so write drops it instead
    	// of emitting an empty tag.
    	return retVal.isEmpty() ? null : retVal;
    }
	

	/**
	 * Get the value of data node <varname>node</varname>
	 * @param node the data node to get the value from
	 * @param options the writing options
	 * @param status the operation status to put resulting states into
	 * @return the value of this node
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		// get the value from the customizing hook
		CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
		if ( !status.isOk()) return null;
		// The check runs on the value after the hook has processed it. A null value and disabled
		// validation both skip the check.
		MODULE_REF.verifyValue(node, node.getName(), value!=null?value.getValue():null, options, status);			
		if ( !status.isOk()) return null;
		return value;
	}
	
	/**
	 * Check wether the value of data node <varname>node</varname> is valid
	 * @param node the data node which content should be checked
	 * @param attribName the name of the attribute/value the content belongs to
	 * @param value the value to verify
	 * @param options the writer options
	 * @param status the operation status to put resulting states into
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
		if (value==null) return;
		
		if (!options.isValidationEnabled()) return;
		            		
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}
	
	
	/**
	 * Get the XSD attributes for the content object.
	 * @param node -- the data node to get the values from
	 * @param value -- the value for this element
	 * @param options -- the writer options
	 * @param status -- the operation status to put status information into
	 * @return the Map of attributes of the XSD to be written to the element, key is the name of the attribute, value the self the desired attribute value
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> retVal = new LinkedHashMap<String, String>();
		
		// DEST
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) return retVal;
		if (values!=null && values.size()>0) {
			final int MAX = 1;
			// check for maximum occurence of Attribute
			if (values.size()>MAX) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", MAX, node));
				return retVal;
			} else {
				// put it to map				
				retVal.put("DEST", values.getValues()[0]);
			}
		}
		return retVal;
	}

	
	/* -- IGenericReader ----------------------------------------------------------------------------------------------- */	
	
	/**
	 * A new element was encountered.
	 * @param xmlNode -- the XML node describing the element
	 * @param options -- reader options
	 * @param status - OperationStatus to set result errors of this element.
	 * @return the node to use for further parsing or <code>null</code> if nothing to do
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// This element has no child elements; all of its content comes from attributes and text.
		return null;
	}

	
	/**
	 * Called when an attribute of the element was detected.
	 * @param attrName -- the name of the attribute
	 * @param xmlNode -- the XML node from the parser to be able to read the character data
	 * @param options -- reader options
	 * @param status OperationStatus to set result errors of this element.
	 * @return the node to use for further parsing of the attribute
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	
	/**
	 * Called if an element is finished and the values of that element should now be used to set the parent element
	 * depending on the parsing behavior of the navigation, this method is called once or multiple times
	 * @param parser -- the parser that gives access to the document
	 * @param xmlNode -- the XML node representing the element
	 * @param options -- reader options
	 * @param status OperationStatus to set result errors of this element.
	 * @return the object to be used as "childValues" in the finished-methods of parent
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object retVal = null;		
		// create a node
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			String strType = xmlNode.getAttribute("TYPE");
			if (strType==null) {
				strType = TYPE;
			}
			// With no TYPE attribute the node is created as "MODULE_REF", the same type shallWrite
			// looks for. A file that gives a different TYPE therefore yields a node that the
			// writer of this class will skip.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, strType);
			if (node instanceof IValueNode) {
				// Get the value from the node
				String value=null;
				// A VALUE attribute takes precedence over the element's text content. The chosen
				// string then passes through the customizing hook, which may change it or return
				// null.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				} else {
					value = xmlNode.getContent();
				}

				// postprocess the value
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if ( !status.isOk()) return null;

				// A null value from the hook leaves the node without a value and is not treated as
				// an error. The 1024 passed to setValue matches the per-segment length bound in
				// RESTRICTION.
				if (value!=null) {
					((IValueNode) node).setValue(value, 1024, status);			
					if ( !status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		retVal = node;
		
		return retVal;
	}

	
}
