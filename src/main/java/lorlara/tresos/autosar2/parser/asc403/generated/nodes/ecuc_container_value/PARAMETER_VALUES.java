/*
 * Reads and writes the PARAMETER-VALUES wrapper around numerical, textual and add-info parameter
 * values of a container. write uses the parent node as the one candidate, and doWrite gathers the
 * output of the three value writers under one PARAMETER-VALUES element. The result then passes
 * through the customizing PARAMETER_VALUES hook's sort, whose return value is what callers
 * receive. On the read side, startElement maps the three child tags to their readers, and
 * endElement yields no value for the wrapper.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.parameter_values.ECUC_ADD_INFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.parameter_values.ECUC_NUMERICAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.parameter_values.ECUC_TEXTUAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class PARAMETER_VALUES implements IGenericReader {
	
	public static final PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();
	public static final String TAG = "PARAMETER-VALUES";
	/**
	 * Keyed by local element name; an unlisted child tag gets a null reader from startElement.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<>(4);
	
	static {
		s_children.put("ECUC-ADD-INFO-PARAM-VALUE", ECUC_ADD_INFO_PARAM_VALUE.INSTANCE);
		s_children.put("ECUC-NUMERICAL-PARAM-VALUE", ECUC_NUMERICAL_PARAM_VALUE.INSTANCE);
		s_children.put("ECUC-TEXTUAL-PARAM-VALUE", ECUC_TEXTUAL_PARAM_VALUE.INSTANCE);
	}
	
	protected PARAMETER_VALUES() {  }
	
	// (c): generic write-function
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Remains null when doWrite returns null or empty content, and that null is still passed
		// to sort.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) { return null; }
		
		for(INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) { return null; }
			
			if(entry != null && !entry.isEmpty()) {
				if(content == null) { content = new Content(); }
				content.add(entry);
			}
		}
		
		// With a single candidate node there is at most one entry; a second one would break the
		// maximum occurrence of 1, which is recorded in status before null is returned.
		if(content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		// Ordering is left to the customizing hook, which receives the combined content together
		// with options and status.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.PARAMETER_VALUES.INSTANCE.sort(content, options, status);
	}

	// (c): generic getNodesFromParent-function
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		
		{
			// The parent node itself is the only candidate, so the values are written from the
			// container node this wrapper sits in.
			INode node = parent;
			if(shallWrite(node, options, status)) {
				children.add(node);
			}
			if(!status.isOk()) { return children; }
		}
		
		return children;
	}

	// (c): check for shallWrite-function
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Always true, so the wrapper is always attempted, and it is dropped later only if its
		// children come out empty.
		return true;
	}
	
	// (c): generic doWrite-function
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		
		// -1 is passed as the desired index instead of a computed one.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		// The values are appended in the order add-info, numerical, textual, and sort may
		// rearrange them afterwards; each failed status aborts with null.
		content.add(ECUC_ADD_INFO_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		
		content.add(ECUC_NUMERICAL_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		
		content.add(ECUC_TEXTUAL_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) { return null; }
		
		// With no parameter values at all, null comes back, so no empty PARAMETER-VALUES element
		// is written.
		return content.isEmpty() ? null : content;
	}

	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		
		// No parse result is built for the wrapper element.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<>(s_children);
	}

}
