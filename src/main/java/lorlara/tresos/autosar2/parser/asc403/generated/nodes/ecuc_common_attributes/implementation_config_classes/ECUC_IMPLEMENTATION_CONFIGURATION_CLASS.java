/*
 * Reads and writes the ECUC-IMPLEMENTATION-CONFIGURATION-CLASS element and its CONFIG-CLASS and
 * CONFIG-VARIANT children. For writing, write asks the IMPLEMENTATION_CONFIG_CLASS hook which
 * nodes to emit, and doWrite builds one element per node from the two child writers. For reading,
 * the parser gets child and attribute readers from startElement and startAttribute, then calls
 * endElement and the parentParsed callbacks, which all hand result building to that same hook
 * instance. Failures travel through the OperationStatus argument, and each step checks it after
 * every call.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_implementation_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_implementation_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_IMPLEMENTATION_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
	
	/**
	 * Shared reader object; the class has no instance fields, so one object can serve every parse.
	 */
	public static final ECUC_IMPLEMENTATION_CONFIGURATION_CLASS INSTANCE = new ECUC_IMPLEMENTATION_CONFIGURATION_CLASS();
	public static final String TAG = "ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";
	/**
	 * Attribute readers keyed by attribute name; S and T map to ASParserFactory.IGNORE_ELEMENT,
	 * and any other name makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
	
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * Child readers keyed by local element name; startElement returns null for any name not listed
	 * here.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
	
	static {
		s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
		s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
	}
	
	protected ECUC_IMPLEMENTATION_CONFIGURATION_CLASS() {  }
	
	// (c): generic write-function
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until a non-empty entry arrives, so a parent with no nodes, or with only
		// empty ones, yields null rather than an empty Content.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Errors are reported through status rather than by exception, so the status is checked
		// after each call, and any partial output is dropped by returning null.
		if(!status.isOk()) { return null; }
		
		for(INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) { return null; }
			
			// No max-occurrence check follows this loop, unlike the wrapper writers, so three
			// selected nodes give three entries in the result.
			if(entry != null && !entry.isEmpty()) {
				if(content == null) { content = new Content(); }
				content.add(entry);
			}
		}
		
		
		return content;
	}

	// (c): generic getNodesFromParent-function
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// Node selection belongs to the customizing hook, which can also report errors into
		// status; the two middle arguments are passed as null.
		return IMPLEMENTATION_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
	}

	// (c): generic doWrite-function
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The position comes from Helper.getDesiredIndex, while the wrapper writers use -1.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		
		// CONFIG-CLASS is added before CONFIG-VARIANT, which sets the child order in the output.
		content.add(CONFIG_CLASS.write(node, options, status));
		if (!status.isOk()) { return null; }
		
		content.add(CONFIG_VARIANT.write(node, options, status));
		if (!status.isOk()) { return null; }
		
		// An element with no children comes back as null, so write leaves it out.
		return content.isEmpty() ? null : content;
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		IXSDAttributeReader ret = null;
		
		ret = s_attributes.get(attrName);
		
		return ret;
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// ret is always null here, so the hook receives null as the prior result, and its return
		// value becomes the parse result.
		Object ret = null;
		
		return IMPLEMENTATION_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return IMPLEMENTATION_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}

	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return IMPLEMENTATION_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so callers cannot change the static map that every parse shares.
		return new HashMap<>(s_children);
	}

}
