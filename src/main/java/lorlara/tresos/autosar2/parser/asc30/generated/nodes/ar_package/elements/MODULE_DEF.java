/*
 * Turns MODULE-DEF container schema nodes into XML content, and builds such nodes again when the
 * element is read. write collects matching nodes through getNodesFromParent and shallWrite, then
 * calls doWrite for each one in turn on the caller's thread and joins the non-empty results.
 * doWrite writes each child element in a fixed order and adds the UUID attribute last. On reading,
 * startElement and startAttribute look up readers in two static maps filled when the class loads;
 * a customizing hook may add child readers, and endElement creates the node and hands it to that
 * hook.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every write method is static and keeps no state; INSTANCE serves as the parser's reader for
 * MODULE-DEF elements.
 */
@Customized
public class MODULE_DEF implements IGenericReader, IXSDAttributeContainer {
	
	public static final MODULE_DEF INSTANCE = new MODULE_DEF();
	
	// ARXML element name
	public static final String TAG = "MODULE-DEF";
	
	// corresponding data model
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	
	public static final String TYPE = "MODULE-DEF";
		
	private static final Map<String,IXSDAttributeReader> s_attributes;
	private static final Map<String,IGenericReader> s_children;
	
	static {
		// S and T resolve to the ignore reader; for any attribute name other than S, T and UUID,
		// startAttribute returns null.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		
		// XSD attributes
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID",UUID.INSTANCE);
	
		// Child tags
		s_children = new HashMap<String, IGenericReader>(16);
		// Keys are the child tag local names that startElement can resolve; the customizing hook
		// call comes after all of these are put, so it receives the filled map.
		s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
    	s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
    	s_children.put("DESC",DESC.INSTANCE);
    	s_children.put("CATEGORY",CATEGORY.INSTANCE);
    	s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
    	s_children.put("LOWER-MULTIPLICITY",LOWER_MULTIPLICITY.INSTANCE);
    	s_children.put("UPPER-MULTIPLICITY",UPPER_MULTIPLICITY.INSTANCE);
    	s_children.put("REFINED-MODULE-DEF-REF",REFINED_MODULE_DEF_REF.INSTANCE);
    	s_children.put("SUPPORTED-CONFIG-VARIANTS",SUPPORTED_CONFIG_VARIANTS.INSTANCE);
    	s_children.put("CONTAINERS",CONTAINERS.INSTANCE);
	
		// let the customizing hook add its own child readers
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.MODULE_DEF.INSTANCE.addSupportedChildren(s_children);
	}
	
	protected MODULE_DEF() {
		// nothing to do
	}
	
	/**
	 * Nodes are written one after another, and the first failing node makes the whole call return
	 * null, dropping entries already joined. It also returns null when no node gives non-empty
	 * content.
	 */
	public static Content write(INode parent, WriterOptions options, final OperationStatus status) {
		Content content = null;
		// collect all matching nodes below 'parent'
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}
		
		// write loop
		for(INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			if((entry != null)&&(!entry.isEmpty())) {
				if(content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}
	
	/**
	 * Flattens list nodes recursively, so a MODULE-DEF inside a list is collected like a direct
	 * child; nodes the options exclude are skipped with their subtrees. On a failing status the
	 * partial list is returned, and callers must check the status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
			OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk()) {
				return children;
			}
			if(!options.shouldBeWritten(child)) {
				continue;
			}
			if((child instanceof ListDataNode)||(child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) {
					return children;
				}
			} else {
				if(shallWrite(child, options, status)) {
					children.add(child);
				}
				if(!status.isOk()) {
					return children;
				}
			}
		}
		return children;
	}

	/**
	 * Matches only container schema nodes whose node type equals TYPE; options and status are not
	 * consulted.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return ((node instanceof ContainerSchemaNode)
						&&TYPE.equals(node.getNodeType()));
	}
	
	/**
	 * Nothing is cached, so each call rebuilds the element from the node.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// write content
		int desiredIndex = Helper.getDesiredIndex(node);
		
		Content content = new Content(TAG, desiredIndex);
	
		// Children are written in this fixed order, which becomes their order in the output; the
		// first failure returns null.
		content.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
	
		content.add(LONG_NAME.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
	
		content.add(DESC.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
	
		content.add(CATEGORY.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
	
		content.add(ADMIN_DATA.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
	
		// The multiplicities come after ADMIN-DATA and ahead of the references and CONTAINERS;
		// moving a call changes the element order in the written file.
		content.add(LOWER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
	
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
	
		content.add(REFINED_MODULE_DEF_REF.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
	
		content.add(SUPPORTED_CONFIG_VARIANTS.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
	
		content.add(CONTAINERS.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		// Attributes are set last; a UUID failure drops the whole element.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk()) {
			return null;
		}
		// An element with nothing written yields null, which write skips.
		return content.isEmpty() ? null : content;
	}
	
	/**
	 * UUID is optional; more than one value records a max-occurrence violation and returns the map
	 * without a UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		// UUID [0-1]
		CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk()) {
			return attributes;
		}
		if((values != null)&&(values.size() > 0)) {
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID",values.getValues()[0]);
		}
		
		return attributes;
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for a tag that neither the standard entries nor the hook put in s_children.
		return s_children.get(xmlNode.getLocalName());
	}
	
 	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		INode node;
		
		Object ret = null;
		String name = null; 
		// NAME stays null when absent, and a missing TYPE falls back to the class constant TYPE.
		if(xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// Factory failures arrive as InvalidOperationException; its status is added and null
			// is returned.
			node = ASDataModelFactory.INSTANCE.createNode(name,
					CLASS, type);
	
			// set the value, if one is given
			if (node instanceof IValueNode) {
				// Only value nodes take a VALUE attribute, and a failing setValue returns null.
				String value = null; 
				if(xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if(value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		
			
		// The customizing hook gets the new node, and its result is what the parser receives.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.MODULE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	
	// returns a copy of the child readers
	public Map<String,IGenericReader> getChildReaders() {
		// The copy also carries any readers the hook added, and changes to it leave startElement's
		// map untouched.
		return new HashMap<String,IGenericReader>(s_children);
	}	
	
}
