package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF;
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

/**
 * This is the data model representation of the group reference "AFFECTED-REFS".<br>
 * This element defines the references for which affected configuration  		
		classes are given. One element is allowed for each link time 
		(compare LINK-TIME) supported for the handling of this parameter and 
		each identifiable container. This element is required for Parameter
		and Reference. 
 *
 */
public class AFFECTED_REFS implements IGenericReader
{
	/** Singleton-instance */
	public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();
    
	/** Tag name of the group reference and its element. */
	public static final String TAG = "AFFECTED-REFS";

	/**
	 * List of known elements of type {@link AFFECTED_REFS}.<br/>
	 * Map, containing supported child elements as key ({@link String}) and the corresponding {@link IGenericReader} (or singleton-INSTANCE)
	 * as value. 
	 */
	private static final Map<String, IGenericReader> s_children;

	// Register all known (supported) child elements
	static 
	{
		// Only one child tag is registered; any other child name makes startElement return null.
		s_children = new HashMap<String, IGenericReader>(2);		
		// AFFECTED-REF is the only child, and its reader is a shared singleton.
		s_children.put("AFFECTED-REF", AFFECTED_REF.INSTANCE);
	}

	/** Prevent public instantiation (Singleton) */
	protected AFFECTED_REFS() {/* empty */}

	/**
	 * Write the given {@link INode} to {@link Content}.<br/>
	 * @param parent The parent {@link INode} to write.
	 * @param options The {@link WriterOptions} that shall be used for writing.
	 * @param status The {@link OperationStatus} of the operation.
	 * @return The {@link Content}.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		// Content stays null until a node produces non-empty output.
		Content content = null;
		
		// determine the nodes that are to be written
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// return immediately if an error occurred
		if (!status.isOk())	{ return null; }
		
		// The node list holds at most the parent itself, so this loop runs zero or one time.
		for (final INode node : nodes)
		{
			// Write the element
			final Content tmp = doWrite(node, options, status);
			// return null if an error occurred
			if (!status.isOk()) { return null; }
			// check if there's something to write
			if (tmp == null || tmp.isEmpty())
			{
				// ignore this node
				continue;
			}
			// instantiate content if necessary
			if (content == null)
			{
				// Created lazily, so an empty result returns null instead of an empty container.
				content = new Content();
			}
			// Each appended piece is one AFFECTED-REFS element; the count is checked after the
			// loop.
			content.add(tmp);
		}

		// check that multiplicity is kept for this node
		if (content != null && content.length() > 1)
		{
			// error: violated max occurence attribute
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(AFFECTED_REFS.TAG,1,parent));
			// More than one element breaks the maximum occurrence of 1; the error is recorded in
			// status and no content is returned.
			return null;
		}
		// Null when nothing was written; otherwise exactly one AFFECTED-REFS element.
		return content;
	}
		
	/**
	 * Get the {@link INode}s of this group, that shall be written.<br>
	 * The parent itself is the only candidate.
	 * @param parent The parent {@link INode}.
	 * @param options The {@link WriterOptions} that shall be used for writing.
	 * @param status The {@link OperationStatus} of the operation.
	 * @return The nodes to write.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
			final OperationStatus status)
	{
		// The node itself, not its children, is the only candidate, so the element wraps refs
		// taken from the parent node.
		final List<INode> children = new ArrayList<INode>();

		// A one-element array keeps the same loop shape as groups that select several nodes.
		final INode [] childArray = new INode [] { parent };
	    for (final INode child : childArray)
	    {
	    	// write or ignore it ?
	    	if (shallWrite(child, options, status))
	    	{
	    		children.add(child);
	    	}
			// Returns the nodes collected so far once status turns bad; callers check status
			// before they use the list.
			if (!status.isOk()) { return children; }
	    }
		return children;
	}

	/**
	 * Every node is written; there is no filtering in this group.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{		
		// Always true, so the parent always becomes the single candidate node.
		return true;
	}

	/**
	 * Actually write the element group reference.
	 * @param node The {@link INode} to write.
	 * @param options The {@link WriterOptions} that shall be used for writing.
	 * @param status The {@link OperationStatus} of the operation.
	 * @return The {@link Content}.
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		// no desired index for this element
		final int iDesiredIndex = -1;
		// instantiate the content container for this element
		final Content content = new Content(TAG, iDesiredIndex);
		
		// Add the content. Abort immediately if an error occurred.
		Content tmp = AFFECTED_REF.write(node, options, status);
		// Status is checked before adding, so output from a failed reference write is dropped.
		if (!status.isOk()) { return null;	}
		content.add(tmp);
		
		// return null if no content was added
		return (content.isEmpty()) ? null : content;
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)
	{
		// get corresponding reader from list of known child-elements
		return s_children.get(node.getLocalName());
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options,
			final OperationStatus status)
	{
		// this element yields no result of its own
		// Always null, so this element adds no object of its own to the parsed result.
		return null;
	}
	
	/**
	 * @return A copy of the map of known child readers.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
