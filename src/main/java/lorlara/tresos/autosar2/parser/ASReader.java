/*
 * Builds data-model nodes from XML element events by handing each element to an IGenericReader.
 * The reader of the enclosing element picks that reader, and the root uses the generated AUTOSAR
 * reader loaded for the resource's content type. startElement and endElement share two parallel
 * stacks: one holds the reader for each open element, the other the parent-parsed hooks to run
 * when that element closes, so each start must be matched by one end. When an element ends, its
 * reader produces a result and hooks may rewrite it. The child nodes and attributes collected on
 * the XMLNode are then either attached to that result or passed upward to the enclosing element.
 */
package lorlara.tresos.autosar2.parser;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.data.attribute.AttributeProperties;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.NodeNameAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.AbstractXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLDocumentReader;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLNodeReader;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.Arrays;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ASReader implements IXMLNodeReader, IXMLDocumentReader {

	/** the parser that uses this reader */
	private IXMLParser m_parser;
	/**
	 * Read from the parser in init() and passed to every reader and hook call; null until the root
	 * element starts.
	 */
	private AbstractReaderOptions m_options;

	/**
	 * Reader for the root element, taken from the static INSTANCE field of the generated AUTOSAR
	 * class for this content type.
	 */
	private IGenericReader m_autosar;
	/**
	 * Local name the root element must have, read from the static TAG field of the same class.
	 */
	private String m_autosarTag;

	/**
	 * One entry per open element, pushed in startElement and popped in endElement. A null entry
	 * marks an element no reader accepted, and its whole subtree also gets null entries, because a
	 * null parent never yields a reader.
	 */
	private Stack<IGenericReader> m_parentReaders = new Stack<IGenericReader>();

	/**
	 * Runs parallel to m_parentReaders. An element's entry lists the hooks called with that
	 * element's result in endElement: its hook-implementing attribute readers and child readers.
	 * It may be null when there are none.
	 */
	private Stack<List<IParentParsedHook>> m_parentParsedHook = new Stack<List<IParentParsedHook>>();

	/**
	 * Attribute names with this prefix that the target node does not declare are dropped in
	 * addAttributes without a warning.
	 */
	public static final String TMP_ATTR_PREFIX = "tmp_";

	public ASReader(IXMLParser parser) {
		m_parser = parser;
	}

	/**
	 * Resolves the generated AUTOSAR class for the resource's content type by name and reads its
	 * static INSTANCE and TAG fields. Any failure, such as a missing class or field, is rethrown
	 * unchecked and aborts parsing.
	 */
	private void init() {
		String parserPackage = Helper.getContentTypeString(m_parser
				.getResource().getContentType());
		String autosarClassName = "lorlara.tresos.autosar2.parser."
				+ parserPackage + ".generated.nodes.AUTOSAR";
		Class<?> autosarClass;

		try {
			autosarClass = getClass().getClassLoader().loadClass(
					autosarClassName);
			m_options = Helper.getReaderOptions(m_parser);
			m_autosar = (IGenericReader) autosarClass.getField("INSTANCE").get(
					null);
			m_autosarTag = (String) autosarClass.getField("TAG").get(null);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void startDocument(IXMLParser parser, OperationStatus status) {
		// nothing to do
	}

	@Override
	public void endDocument(IXMLParser parser, XMLNode rootNode,
			OperationStatus status) {
		// nothing to do
	}

	@Override
	public void startElement(IXMLParser parser, XMLNode xmlNode,
			OperationStatus status) {
		// The root element sees an empty stack. An element below an unaccepted one sees a null
		// parent with a non-empty stack, so it passes both branches and nextParent stays null.
		IGenericReader parent = m_parentReaders.isEmpty() ? null : m_parentReaders
				.peek();
		IGenericReader nextParent = null;
		List<IParentParsedHook> parentParsedHooks = null;

		try {
			if (parent != null) {
				nextParent = parent.startElement(xmlNode, m_options, status);
				if (!status.isOk())
					return;
				if (nextParent == null) {
					status.addStatus(ParserOperationStatus
							.DISALLOWED_TAG_WARNING(
									xmlNode.getParent().getLocalName(),
									xmlNode.getLocalName(), m_options
											.getContentType().toString()));
					return;
				}
			} else if (m_parentReaders.isEmpty()) { // root
				// Options and the root reader are loaded only here, on the first element, so they
				// follow the content type of the resource being parsed.
				init();
				if (!(m_autosarTag.equals(xmlNode.getLocalName()))) {
					throw new RuntimeException(
							"Invalid AUTOSAR file: found xml-tag \""
									+ xmlNode.getLocalName()
									+ "\" - instead of \"" + m_autosarTag
									+ "\" (maybe file has wrong content-type)");
				}
				nextParent = m_autosar;
			}
			parentParsedHooks = handleXSDAttributes(xmlNode, nextParent, status);
			if (status.isOk())
				return;
		} finally {
			// Runs on every path, including early returns and exceptions, so each startElement
			// pushes one entry onto both stacks; a null reader is pushed for rejected elements.
			m_parentReaders.push(nextParent);
			// A child reader that is a hook joins the enclosing element's list, which is still on
			// top here, so it runs when that parent closes. The list is created on first use by
			// replacing the parent's null entry.
			if (nextParent instanceof IParentParsedHook) {
				List<IParentParsedHook> parentList = m_parentParsedHook.peek();
				if (parentList == null) {
					parentList = new ArrayList<IParentParsedHook>();
					m_parentParsedHook.pop();
					m_parentParsedHook.push(parentList);
				}
				parentList.add((IParentParsedHook) nextParent);
			}
			m_parentParsedHook.push(parentParsedHooks);
		}
	}

	/**
	 * For a reader that handles XSD attributes, turns each XML attribute into a child object of
	 * xmlNode, so endElement later finds it among the node's children. It returns the attribute
	 * readers that are hooks, an empty list if none, and null if the reader is no attribute
	 * container or a call failed.
	 */
	private List<IParentParsedHook> handleXSDAttributes(XMLNode xmlNode,
			IGenericReader reader, OperationStatus status) {
		if (!(reader instanceof IXSDAttributeContainer))
			return null;
		List<IParentParsedHook> hooks = new ArrayList<IParentParsedHook>();;
		Map<String, String> attribs = xmlNode.getAttributes();
		for (String attrName : attribs.keySet()) {
			IXSDAttributeReader attrReader = ((IXSDAttributeContainer) reader)
					.startAttribute(attrName, xmlNode, m_options, status);
			if (!status.isOk())
				return null;
			if (attrReader == null)
				continue;
			Object result = attrReader.endAttribute(attrName, attribs
					.get(attrName), xmlNode, m_options, status);
			if (!status.isOk())
				return null;
			if(result != null) xmlNode.addChild(result);
			if(attrReader instanceof IParentParsedHook)
				hooks.add((IParentParsedHook) attrReader);
		}
		return hooks;
	}

	@Override
	public Object[] endElement(IXMLParser parser, XMLNode xmlNode,
			OperationStatus status) {
		// Pops the pair pushed by the matching startElement. An unaccepted element has a null
		// reader and yields null, so nothing from it reaches the enclosing element.
		try {
			IGenericReader parent = m_parentReaders.pop();
			List<IParentParsedHook> parentsParsed = m_parentParsedHook
					.isEmpty() ? null : m_parentParsedHook.pop();
			if (parent == null) {
				return null; // unknown Tag here
			}
			Object result = parent.endElement(parser, xmlNode, m_options,
					status);
			if (!status.isOk())
				return null;

			// process parentParsed before adding child nodes, so the hooks
			// can modify the result
			if (parentsParsed != null) {
				for (IParentParsedHook parentParsedHook : parentsParsed) {
					result = parentParsedHook.parentParsedPre(result, xmlNode,
							m_options, status);
					if (!status.isOk())
						return null;
				}
			}

			List<INode> childs = xmlNode.getChilds(INode.class);
			// Example: two child nodes and one attribute give a three-element array, nodes first,
			// returned upward in place of a result.
			if (result == null) { // the parent reader returned null: pass the
									// childs & attributes of the current node on
				if (childs != null) {
					result = childs.toArray();
				}
				List<IAttribute> attrs = xmlNode.getChilds(IAttribute.class);
				if (attrs != null && attrs.size() > 0) {
					if (result == null)
						result = attrs.toArray();
					else
						result = Arrays.add((Object[]) result, attrs.toArray());
				}
			} else if (result instanceof INode) {
				INode node = (INode) result;
				addAttributes(xmlNode, node, status);
				if (!status.isOk())
					return null;
				// Each child is replaced by its topmost ancestor, so a child already placed under
				// other nodes attaches the outermost of them.
				childs = getParents(childs);
				if (!status.isOk())
					return null;
				for (INode child : childs) {
					node.addChild(child, 1024, status);
					if (!status.isOk())
						return null;
				}
			}

			// Post hooks run after attributes and children are attached, so they see the completed
			// node.
			if (parentsParsed != null) {
				for (IParentParsedHook parentParsedHook : parentsParsed) {
					result = parentParsedHook.parentParsedPost(result, xmlNode,
							m_options, status);
					if (!status.isOk())
						return null;
				}
			}

			// The element's own reader sees the final result last, after all hooks.
			if (parent instanceof IParsedPostHook) {
				((IParsedPostHook) parent).endElement(result, m_options, status);
				if (!status.isOk())
					return null;
			}

			// Arrays pass through as they are, a single object is wrapped in a one-element array,
			// and null stays null.
			if (result instanceof Object[])
				return (Object[]) result;
			else if (result == null)
				return null;
			else
				return new Object[] { result };
		} catch (EmptyStackException ex) {
			// An end with no matching start empties a stack; this is rethrown unchecked.
			throw new RuntimeException(ex);
		}
	}

	@Override
	public boolean isElementAndContentIgnorable(AbstractXMLParser parser,
			XMLNode xmlNode, OperationStatus status) {
		// Asks the enclosing element's reader for this child and compares the answer by identity
		// with the IGNORE_ELEMENT marker. With no reader (at the root or under an unaccepted
		// ancestor), nothing is ignored.
		IGenericReader parent = m_parentReaders.isEmpty() ? null
				: m_parentReaders.peek();
		if (parent != null) {
			return parent.startElement(xmlNode, m_options, status) == ASParserFactory.IGNORE_ELEMENT;
		}
		return false;
	}

	/**
	 * Copies the attribute children of xmlNode onto node, first as regular attributes and
	 * otherwise as data attributes of a schema node. An attribute already set to a non-default
	 * value is merged, and when merging yields null that attribute is skipped.
	 */
	private void addAttributes(XMLNode xmlNode, INode node,
			OperationStatus status) {
		List<IAttribute> attrs = xmlNode.getChilds(IAttribute.class);
		for (IAttribute attr : attrs) {
			String attrName = attr.getName();
			AttributeProperties props;
			if ((props = node.getAttributeProperties(attrName)) != null) {
				IAttribute existing = node.getAttribute(attrName);
				if (existing != null && !existing.isDefault()) {
					attr = mergeAttributes(node, existing, attr, props, status);
					if (!status.isOk())
						return;
					if (attr == null)
						continue;
				}
				node.setAttribute(attr, status);
				if (!status.isOk())
					return;
			} else if (node instanceof ISchemaNode
					&& (props = ((ISchemaNode) node)
							.getDataAttributeProperties(attrName)) != null) {
				ISchemaNode sNode = ((ISchemaNode) node);
				IAttribute existing = sNode.getDataAttribute(attrName);
				if (existing != null && !existing.isDefault()) {
					attr = mergeAttributes(node, existing, attr, props, status);
					if (!status.isOk())
						return;
					if (attr == null)
						continue;
				}
				sNode.setDataAttribute(attr, status);
				if (!status.isOk())
					return;
			} else {
				if (attrName.startsWith(TMP_ATTR_PREFIX))
					continue; // attributes created only for the parser
				status
						.addStatus(NodeOperationStatus
								.DISALLOWED_ATTRIBUTE_WARNING(attrName, node));
			}
		}
	}

	/**
	 * Only passive array-typed attributes accumulate: existing [a, b] plus new [c] gives [a, b,
	 * c]. A node-name attribute is replaced by the new one. Any other pair adds
	 * ATTRIBUTE_NO_ARRAYTYPE and returns null, so the caller keeps the existing value.
	 */
	private IAttribute mergeAttributes(INode node, IAttribute existing,
			IAttribute new_, AttributeProperties props, OperationStatus status) {
		if (new_ == null)
			return existing;
		if (existing == null)
			return new_;

		if (existing instanceof NodeNameAttribute
				|| new_ instanceof NodeNameAttribute)
			return new_;

		String attrName = existing.getName();
		try {
			if (props.isArrayType() && existing instanceof PassiveAttribute
					&& new_ instanceof PassiveAttribute) {
				String[] existingValues = existing.getValues(node);
				String[] additionalValues = new_.getValues(node);
				String[] newValues = new String[existingValues.length
						+ additionalValues.length];
				System.arraycopy(existingValues, 0, newValues, 0,
						existingValues.length);
				System.arraycopy(additionalValues, 0, newValues,
						existingValues.length, additionalValues.length);
				return node.getFactory().createAttribute(attrName, newValues);
			} else {
				String existingValue = existing.getValueAsString(node);
				status
						.addStatus(NodeOperationStatus
								.ATTRIBUTE_NO_ARRAYTYPE(attrName, node,
										existingValue));
				return null;
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}

	/**
	 * Returns a copy in which each node is replaced by the last non-null ancestor reached through
	 * getParent. For c under b under a, with a parentless, c's position gets a; a parentless node
	 * stays as it is.
	 */
	private List<INode> getParents(List<INode> nodes) {
		List<INode> ret = new ArrayList<INode>(nodes);
		for (int pos = 0; pos < nodes.size(); pos++) {
			INode child = nodes.get(pos);
			while ((child = child.getParent()) != null) {
				ret.set(pos, child);
			}
		}
		return ret;
	}
}
