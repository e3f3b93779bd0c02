/*
 * Converts between data-model variable nodes of node type "FUNCTION-NAME" and XML
 * "FUNCTION-NAME-VALUE" elements, in both directions. For writing, write asks getNodesFromParent
 * for the matching nodes under a parent and passes each one to doWrite, which builds a
 * DEFINITION-REF part and a string VALUE part. For reading, the shared INSTANCE returns child
 * readers by element name, skips the S and T attributes, and builds the node in endElement. Every
 * step reports failure through the shared OperationStatus, and each caller checks it right after
 * the call and stops early.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc31.generated.values.string_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FUNCTION_NAME_VALUE implements IGenericReader, IXSDAttributeContainer{
	public static final FUNCTION_NAME_VALUE INSTANCE = new FUNCTION_NAME_VALUE();
	public static final String TAG = "FUNCTION-NAME-VALUE";
	public static final Class<? extends  INode> CLASS = VariableDataNode.class;
	public static final String TYPE = "FUNCTION-NAME";

	/**
	 * Both S and T map to IGNORE_ELEMENT, so they are read and dropped; any other attribute name
	 * gets null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Keyed by local element name; the VALUE reader here is the string-value one, not the integer
	 * one.
	 */
	private static final Map<String /*TAG*/, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	static
	{
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("VALUE", VALUE.INSTANCE);
	}

	protected FUNCTION_NAME_VALUE()
	{
	}

	/**
	 * Returns null, not an empty Content, when no node produces output or the status fails;
	 * otherwise it returns one wrapper holding a FUNCTION-NAME-VALUE element per node, in the
	 * order getNodesFromParent found them.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content ret = null;
		final List<INode> nodesToWrite = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		for (final INode checkedNode : nodesToWrite)
		{
			final Content child = doWrite(checkedNode, options, status);
			if (!status.isOk()) return null;

			if (child != null && !child.isEmpty())
			{
				if (ret == null) ret = new Content();
				ret.add(child);
			}
		}
		return ret;
	}

	/**
	 * returns a list with all nodes to be written. This might be many nodes depending whether there are
	 * any list nodes in the children or not.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
			final OperationStatus status)
	{
		final List<INode> ret = new ArrayList<INode>();
		for (final INode checkedNode : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(),
				status))
		{
			// On failure the partial list is returned, but write checks the status and throws the
			// list away.
			if (!status.isOk()) return ret;

			// The filter runs before the list check, so a list that is filtered out hides its
			// whole subtree.
			if (!options.shouldBeWritten(checkedNode)) continue;

			// List nodes are never written themselves; their children are collected depth-first in
			// order, e.g. children [A (FUNCTION-NAME), L (list holding B (FUNCTION-NAME) and C
			// (INTEGER))] yield [A, B].
			if ((checkedNode instanceof ListDataNode) || (checkedNode instanceof ListSchemaNode))
			{ // now we need to consider the child nodes of this node
				ret.addAll(getNodesFromParent(checkedNode, options, status));
				if (!status.isOk()) return ret;
			}
			else
			{
				if (shallWrite(checkedNode, options, status))
					ret.add(checkedNode);
				if (!status.isOk()) return ret;

			}
		}

		return ret;
	}

	/**
	 * Only the node's class and node type decide; options and status are not used.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		return (node instanceof VariableDataNode) && TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		int desiredIndex = Helper.getDesiredIndex(node);
		final Content ret = new Content(TAG, desiredIndex);

		ret.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) return null;

		ret.add(VALUE.write(node, options, status));
		if (!status.isOk()) return null;


		// If neither part added anything, null is returned so write skips this node.
		return (ret.isEmpty()) ? null : ret;
	}


	@Override
	public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		// An element name not in s_children yields null.
		return s_children.get(node.getLocalName());
	}


	@Override
	public IXSDAttributeReader startAttribute(final String attributeName, final XMLNode node, final AbstractReaderOptions options,
			final OperationStatus status) {
		return s_attributes.get(attributeName);
	}


	@Override
	public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;

		String name = null;
		if (node.hasAttribute("NAME"))
		{
			name = node.getAttribute("NAME");
		}

		final INode newNode;
		try
		{
			// A TYPE attribute overrides the default; without one the node gets "FUNCTION-NAME".
			String type = node.getAttribute("TYPE");
			if (type == null)
				type = TYPE;

			// name stays null when the element has no NAME attribute.
			newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// The VALUE attribute is applied only if the created node accepts values; a failing
			// setValue makes the method return null.
			if (newNode instanceof IValueNode)
			{
				String valueStr = null;
				if (node.hasAttribute("VALUE"))
				{
					valueStr = node.getAttribute("VALUE");
				}
				if (valueStr != null)
				{
					((IValueNode)newNode).setValue(valueStr, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		}
		catch (final InvalidOperationException e)
		{
			// The exception's status is merged into the caller's status and null is returned, so
			// nothing is thrown.
			status.addStatus(e.getStatus());
			return null;
		}
		ret = newNode;

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned, so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
