/*
 * Writes a node as an IMPLEMENTATION-CONFIG-CLASSES element and lists, for reading, the one kind
 * of child element it holds. write runs getNodesFromParent, then doWrite for each node it keeps.
 * doWrite wraps whatever ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.write produces under TAG. The
 * result is rejected if it is longer than one. Reading goes through the shared INSTANCE, whose
 * startElement looks a child name up in a static map. All methods share one OperationStatus and
 * return null once it fails.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.implementation_config_classes.ECUC_IMPLEMENTATION_CONFIGURATION_CLASS;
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

public class IMPLEMENTATION_CONFIG_CLASSES implements IGenericReader
{

	public static final IMPLEMENTATION_CONFIG_CLASSES INSTANCE = new IMPLEMENTATION_CONFIG_CLASSES();

	public static final String TAG = "IMPLEMENTATION-CONFIG-CLASSES";

	protected IMPLEMENTATION_CONFIG_CLASSES() {}

	/**
	 * Maps a child element's local name to its reader; set up once in the static block.
	 */
	private final static Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);
	static {

		s_children.put("ECUC-IMPLEMENTATION-CONFIGURATION-CLASS",ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.INSTANCE);

	}

	/**
	 * The result container stays null until a candidate gives non-empty content, so a null return
	 * can mean either nothing to write or a failed status.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> children = getNodesFromParent( parent, options, status );
		if (!status.isOk()) return null;
		for (INode child : children) {
			Content content = doWrite( child, options, status );
			if (!status.isOk()) return null;
			if ( (content == null) ||content.isEmpty()) continue;
			if (ret == null) ret = new Content();
			ret.add(content);
		}
		// Anything longer than one breaks the limit of one occurrence; the violation goes into
		// status and null is returned in place of partial output.
		if ( (ret != null) && (ret.length() > 1) )  {
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent ));
			return null;
		}
		return ret;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// The only candidate is the parent itself, and shallWrite accepts every node, so the list
		// holds just the parent.
		INode[] nodes = new INode[] {parent};
		List<INode> ret = new ArrayList<INode>();
		for (INode node : nodes) {
  		if (shallWrite( node, options, status)) ret.add( node );
  		if (!status.isOk()) return ret;
		}
		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) { return true;}

	/**
	 * Returns null when the nested writer fails or adds nothing; in that case write leaves out
	 * this element entirely.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content ret = new Content(TAG, -1);
		ret.add( ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.write(node, options, status ) );
		if (!status.isOk()) return null;
		if (ret.isEmpty()) return null;
		return ret;
	}

  @Override
	public IGenericReader startElement(XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
		// Child names without a registered reader give null.
		return s_children.get(xmlnode.getLocalName());
	}

  public Object endElement(IXMLParser parser, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
	  return null;
	}

	public Map<String,IGenericReader> getChildReaders() {
		// A fresh copy on each call keeps the static map unchanged by callers.
		return new HashMap<String,IGenericReader>(s_children);
	}

}
