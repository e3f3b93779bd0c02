/*
 * Writes and reads the ECUC-STRING-PARAM-DEF-VARIANTS wrapper element, whose only known child is
 * ECUC-STRING-PARAM-DEF-CONDITIONAL. write passes the parent node to doWrite, which leaves all
 * content to the conditional writer and wraps the result under TAG. write then rejects results
 * longer than one with a max-occurrence status. For reading, startElement resolves child names
 * through s_children; unlike DERIVATION, no attribute readers are registered.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants.ECUC_STRING_PARAM_DEF_CONDITIONAL;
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

public class ECUC_STRING_PARAM_DEF_VARIANTS implements IGenericReader {




	public static final ECUC_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_STRING_PARAM_DEF_VARIANTS();


	public static final String TAG = "ECUC-STRING-PARAM-DEF-VARIANTS";


	/**
	 * Only the conditional element is mapped, so startElement returns null for any other child
	 * name.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);


	static{
		s_children.put("ECUC-STRING-PARAM-DEF-CONDITIONAL", ECUC_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
	}


	protected ECUC_STRING_PARAM_DEF_VARIANTS(){
	}


	/**
	 * getNodesFromParent yields only the parent, so doWrite runs once. A failed status at any step
	 * returns null.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status){
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()){
			return null;
		}

		for(final INode node : nodes ){
				final Content entry = doWrite(node, options, status);
				if (!status.isOk()) {
					return null;
				}
				if (entry != null && !entry.isEmpty()){
					if (content == null){
						content = new Content();
					}
					content.add(entry);
				}
		}


		// More than one entry is reported against the parent as exceeding a limit of 1, and null
		// replaces the content.
		if ((content != null) && (content.length() > 1)){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;		
		}
		return content;
	}


	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status){
		final List<INode> children = new ArrayList<INode>();
		// With a one-element array and a shallWrite that always returns true, the result is always
		// [parent].
		for(final INode child : new INode[]{parent}){
			if (shallWrite(child, options, status)){
				children.add(child);
			}
			if (!status.isOk()){
				return children;
			}
		}
		return children;
	}
	
	
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status){
		return true;
	}


	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status){
		// Fixed -1 index, not derived from the node as the conditional writer does.
		final int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);

		content.add(ECUC_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// If the conditional writer added nothing, null is returned, so write collects nothing for
		// the wrapper.
		return content.isEmpty() ? null : content;
	}


	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status){
		return s_children.get(xmlNode.getLocalName());
	}


	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status){
		// No result object is built when the element ends.
		return null;
	}


	/**
	 * Returns a copy of the child map; edits to it leave s_children unchanged.
	 */
	public Map<String,IGenericReader> getChildReaders(){
		return new HashMap<String, IGenericReader>(s_children);
	}
}
