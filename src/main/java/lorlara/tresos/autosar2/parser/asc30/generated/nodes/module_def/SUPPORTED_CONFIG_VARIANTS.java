/*
 * Writes and reads the SUPPORTED-CONFIG-VARIANTS wrapper element, handing the choice of nodes and
 * their naming to a customizing hook of the same name. write takes the nodes the hook selects, and
 * doWrite wraps what SUPPORTED_CONFIG_VARIANT.write produces for each node into one element. At
 * most one such element is allowed. On reading, nested SUPPORTED-CONFIG-VARIANT tags go to their
 * own reader, endElement creates the node, and the post-hook endElement forwards the created
 * object to the customizing hook.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* Implements all handling of the parent element
* SUPPORTED-CONFIG-VARIANTS. 
* Children: 
* 	<ul>
*   <li> SUPPORTED_CONFIG_VARIANT</li>
*   </ul>
*/
@SuppressWarnings("unused")
@Customized
public class SUPPORTED_CONFIG_VARIANTS implements IGenericReader, IParsedPostHook {

	/** Instance that can be used by subclasses. */
	public static final SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();

	/** The XML Tag that matches with this Reader. */
	public static final String TAG = "SUPPORTED-CONFIG-VARIANTS";

	/**
	 * CLASS and TYPE are given both to the hook that selects nodes and to the factory in
	 * endElement.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public static final String TYPE = "ENUMERATION";

	/** Map containing all registerable children of this Reader. */
	private static final Map<String, IGenericReader> s_children;

	/** Initializer. */
	static { 
		// The key is the hyphenated XML name, matched against the local name of each nested tag.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("SUPPORTED-CONFIG-VARIANT", SUPPORTED_CONFIG_VARIANT.INSTANCE);
	}

	/** Constructor to restrict instantiation. */
	protected SUPPORTED_CONFIG_VARIANTS() {}

    /** 
    * @return the generated parent element and all its values.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
    	Content content = null;
        // Which nodes are written depends entirely on the hook's selection.
        List<INode> children = SUPPORTED_CONFIG_VARIANTS.getNodesFromParent(node, options, status);
        if(!status.isOk()) {
			return null;
		}
        for(INode subNode : children) {
        	Content child = SUPPORTED_CONFIG_VARIANTS.doWrite(subNode, options, status);
        	if(!status.isOk()) {
				return null;
			}
        	if(child != null && !child.isEmpty()){
				if(content == null) {
					content = new Content();
				}
				content.add(child);
			}
        }
        // The wrapper may appear only once, so a second non-empty result records an occurrence
        // error and nothing is written.
        if(content != null && content.length()>1) {
        	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(SUPPORTED_CONFIG_VARIANTS.TAG, 1, node));
			return null;
        }
    	return content;
    }

	/**
	 * @return all child nodes of the passed parent.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// The hook receives CLASS and TYPE so it can pick the matching nodes under the parent.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodesFromParent(parent, CLASS,TYPE, options, status);
	}
	
    /** 
     * @return the string data of this XML tag.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    	int desiredIndex = -1;
    	Content content = new Content(SUPPORTED_CONFIG_VARIANTS.TAG, desiredIndex);
    	Content child = null;
    	// The same node is passed down, and the child writer selects its own entries from it.
    	child = SUPPORTED_CONFIG_VARIANT.write(node, options, status);
    	if(!status.isOk()) {
			return null;
		}
		content.add(child);

	    // An empty wrapper is reported as null, so write leaves it out instead of emitting an
	    // empty tag.
	    return (content.isEmpty() ? null : content );
    }
    

	//-----------------------------------------------------------------------------------
	// IGenericReader
	//-----------------------------------------------------------------------------------

	/** {@inheritDoc} */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Any tag other than SUPPORTED-CONFIG-VARIANT gets a null reader.
		return s_children.get(xmlNode.getLocalName());
	}

	/** {@inheritDoc} */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// The node name comes from the hook rather than from a NAME attribute, and a hook error
		// stops creation.
		String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(xmlNode, options, status);
		if(!status.isOk()) {
			return null;
		}
		INode node;
		try {
			// A TYPE attribute overrides the default ENUMERATION type.
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if(node instanceof IValueNode) {
				String value = null;
				// Only the VALUE attribute is read here, and the element's text content is
				// ignored.
				if(xmlNode.hasAttribute("VALUE")){
					value = xmlNode.getAttribute("VALUE");
				} 
				
				if(value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException e) {
			// Failures from the factory or from setValue are turned into status entries, and no
			// node is returned.
			status.addStatus(e.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	/** {@inheritDoc} */
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		// Post-processing of the created object is left wholly to the customizing hook.
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement(createdObject, options, status);
	}

	/**
	 * The caller gets a new map each time, so changes to it do not reach the shared child table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// return a copy so no one can alter the map
		return new HashMap<String, IGenericReader>(s_children);
	}
    
}
