/*
 * Writes a data-model subtree as an AUTOSAR XML document. From the first node to write it climbs
 * to the enclosing AUTOSAR node, then reflectively calls the static doWrite method of the
 * generated AUTOSAR class for the writer options' content type. The returned Content is printed
 * after an XML declaration, and failures are reported through the OperationStatus rather than
 * thrown.
 */
package lorlara.tresos.autosar2.parser;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.utility.internal.AutosarNodeInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLDocumentWriter;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLNodeWriter;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.LineWriter;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ASWriter implements IXMLDocumentWriter, IXMLNodeWriter,
		IAutosarConstants {

	/**
	 * Shared by all writer instances and guarded by synchronizing on the map itself; it holds one
	 * doWrite method per content type.
	 */
	private static final Map<ContentType, Method> s_doWriteMethodCache = new HashMap<ContentType, Method>();

	@Override
	public void writePreamble(DataModel dataModel, IXMLParser parser,
			LineWriter writer, OperationStatus status) {
		writer.println("<?xml version='1.0'?>");
	}

	@Override
	public void writePostamble(IXMLParser parser, LineWriter writer,
			OperationStatus status) {
		// nothing to do
	}

	@Override
	public void writeNodeTree(IXMLParser parser, LineWriter writer,
			INode node, OperationStatus status) {

		List<INode> nodes = new ArrayList<INode>();
		nodes.add(node);
		// A single-node write takes the same path as a list write.
		writeNodeTree(parser, writer, nodes, status);
	}

	@Override
	public void writeNodeTree(IXMLParser parser, LineWriter writer,
			List<INode> nodes, OperationStatus status) {

		// A null or empty list is reported as a write error with no node.
		if(nodes == null || nodes.size() == 0){
			status.addStatus(NodeOperationStatus.PARSER_WRITE_ERROR(null));
			return;
		}

		try {

			final AbstractWriterOptions options = Helper.getWriterOptions(parser);
			// The whole list goes into the options, but only its first node is used to find the
			// AUTOSAR node passed to doWrite.
			options.setNodes2Write(nodes);
			final INode node = getAutosarNode(nodes, status);
			if (!status.isOk())
				return;

			final Method doWriteMethod = getDoWriteMethod(options);
			final Content content = (Content) doWriteMethod.invoke(null, node, options,
					status);
			if (!status.isOk() || content == null)
				return;
			writer.print(content.getXML(writer.isUnixLFForced()));
		} catch (Exception ex) {
			// Reflective invocation wraps exceptions thrown by doWrite, so the cause's type and
			// message are used when there is one.
			String msg = ex.getClass().getSimpleName() + ": "
					+ ex.getLocalizedMessage();
			if (ex.getCause() != null) {
				msg = ex.getCause().getClass().getSimpleName() + ": "
						+ ex.getCause().getLocalizedMessage();
			}
			ParserOperationStatus errorStatus = ParserOperationStatus
					.UNKNOWN_ERROR(msg);
			errorStatus.setStackTrace(ex.getStackTrace());
			status.addStatus(errorStatus);
		}
	}

	/**
	 * getMethod matches exact parameter types, so the runtime class of the options must equal
	 * doWrite's declared parameter. The method found on the first call for a content type is
	 * reused for every later call with that type.
	 */
	private Method getDoWriteMethod(final AbstractWriterOptions options) throws ClassNotFoundException, NoSuchMethodException {
		final ContentType contentType = options.getContentType();
		Method method;

		synchronized(s_doWriteMethodCache){
			method = s_doWriteMethodCache.get(contentType);
			if (method == null) {
				final String parserPackage = Helper.getContentTypeString(contentType);
				final String autosarClassName = "lorlara.tresos.autosar2.parser."
						+ parserPackage + ".generated.nodes.AUTOSAR";
				final Class<?> autosarClass = getClass().getClassLoader()
						.loadClass(autosarClassName);

				method = autosarClass.getMethod("doWrite",
						new Class<?>[] { INode.class, options.getClass(), OperationStatus.class });
				s_doWriteMethodCache.put(contentType, method);
			}
		}
		return method;
	}

	/**
	 * A RootNode stands for its whole data model and is mapped to that model's AUTOSAR node.
	 * Otherwise ancestors are walked until one has type TYPE_AUTOSAR; reaching a node with no
	 * parent adds NO_AUTOSAR_FOUND for the given node and returns null.
	 */
	private INode getAutosarNode(List<INode> nodes, OperationStatus status) {
		INode node = nodes.get(0);
		final INode givenNode = node;

		if(node instanceof RootNode) {
			node = AutosarNodeInternal.get(node.getDataModel());
		}

		if (TYPE_AUTOSAR.equals(node.getNodeType())) {
			return node;
		}

		while (!node.getNodeType().equals(TYPE_AUTOSAR)) {
			if ((node = node.getParent()) == null) {
				status.addStatus(ASPathOperationStatus.NO_AUTOSAR_FOUND(givenNode));
				return null;
			}
		}
		return node;
	}
}
