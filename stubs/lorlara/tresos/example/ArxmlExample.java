// The start: a short example that does the host tool's part and no more. It picks the content type, reads an
// ARXML file through ASParserFactory (a definitions file first, handed in as the schema model, when given),
// prints the node tree and every status, writes the tree back when an output file is given, and exits
// non-zero when a status is an error.
package lorlara.tresos.example;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.IReader;
import lorlara.tresos.datamodel2.parser.IWriter;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.StreamResource;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public final class ArxmlExample {

	private static final String USAGE = "usage: ArxmlExample CONTENTTYPE input.arxml [--defs defs.arxml] [--out out.arxml] [key=value ...]";

	private ArxmlExample() {
	}

	public static void main(String[] args) {
		System.exit(run(args, System.out));
	}

	/** Runs the example; the result is the exit code (0 ok, 1 an error status, 2 wrong arguments). */
	public static int run(String[] args, PrintStream out) {
		if (args.length < 2) {
			out.println(USAGE);
			return 2;
		}
		ContentType contentType = findContentType(args[0]);
		if (contentType == null) {
			out.println("unknown content type " + args[0] + "; known: " + knownContentTypes());
			return 2;
		}
		File input = new File(args[1]);
		File defs = null;
		File output = null;
		Map<String, String> options = new LinkedHashMap<String, String>();
		for (int i = 2; i < args.length; i++) {
			if ("--defs".equals(args[i]) && i + 1 < args.length) {
				defs = new File(args[++i]);
			} else if ("--out".equals(args[i]) && i + 1 < args.length) {
				output = new File(args[++i]);
			} else if (args[i].indexOf('=') > 0) {
				options.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
			} else {
				out.println(USAGE);
				return 2;
			}
		}

		ASParserFactory factory = new ASParserFactory();
		boolean error = false;
		try {
			DataModel schema = null;
			if (defs != null) {
				out.println("== definitions " + defs);
				OperationStatus status = OperationStatus.getOkStatus();
				schema = modelOf(read(factory, defs, contentType, options, null, status), status);
				error |= printStatuses(status, out);
			}

			out.println("== " + input);
			OperationStatus status = OperationStatus.getOkStatus();
			List<INode> roots = read(factory, input, contentType, options, schema, status);
			DataModel model = modelOf(roots, status);
			for (INode root : roots) {
				printTree(root, "", out);
			}
			error |= printStatuses(status, out);

			if (output != null && status.isOk()) {
				out.println("== writing " + output);
				IWriter writer = factory.createWriter(new StreamResource(output, contentType));
				OperationStatus writeStatus = OperationStatus.getOkStatus();
				// definitions are written against their own model
				writer.write(roots, options, schema != null ? schema : model, writeStatus);
				error |= printStatuses(writeStatus, out);
			}
		} catch (InvalidOperationException ex) {
			error |= printStatuses(ex.getStatus(), out);
		}
		return error ? 1 : 0;
	}

	private static List<INode> read(ASParserFactory factory, File file, ContentType contentType,
			Map<String, String> options, DataModel schema, OperationStatus status) throws InvalidOperationException {
		IReader reader = factory.createReader(new StreamResource(file, contentType));
		List<INode> roots = reader.parse(options, schema, new NullProgressMonitor(), status);
		return roots == null ? new ArrayList<INode>() : roots;
	}

	/** A data model holding the trees, as the host keeps what it read. */
	public static DataModel modelOf(List<INode> roots, OperationStatus status) {
		DataModel model = new DataModel();
		for (INode root : roots) {
			model.getRootNode().addChild(root, status);
		}
		return model;
	}

	/** One indented line per node: name, type, value and attributes. */
	public static void printTree(INode node, String indent, PrintStream out) {
		StringBuilder line = new StringBuilder(indent).append(node.getName()).append(" [").append(node.getNodeType()).append(']');
		if (node instanceof IValueNode) {
			try {
				line.append(" = ").append(node.getValue());
			} catch (InvalidOperationException ex) {
				line.append(" = <").append(ex.getStatus()).append('>');
			}
		}
		for (String name : new TreeSet<String>(node.getAttributeNames())) {
			IAttribute attribute = node.getAttribute(name);
			try {
				line.append(' ').append(name).append('=').append(String.join("|", attribute.getValues(node)));
			} catch (InvalidOperationException ex) {
				line.append(' ').append(name).append("=<").append(ex.getStatus()).append('>');
			}
		}
		out.println(line);
		for (INode child : node.getChilds()) {
			printTree(child, indent + "  ", out);
		}
	}

	/** Prints every status that is not OK; true when one of them is an error. */
	private static boolean printStatuses(OperationStatus status, PrintStream out) {
		for (OperationStatus each : status.getAllStatuses()) {
			if (each.getOwnSeverity() != IStatus.OK) {
				out.println(OperationStatus.severityName(each.getOwnSeverity()) + " " + each.getCode() + ": " + each.getMessage());
			}
		}
		return !status.isOk();
	}

	private static ContentType findContentType(String name) {
		for (ContentType each : contentTypes()) {
			if (each.toString().equals(name)) {
				return each;
			}
		}
		return null;
	}

	private static String knownContentTypes() {
		List<String> names = new ArrayList<String>();
		for (ContentType each : contentTypes()) {
			names.add(each.toString());
		}
		return String.join(", ", names);
	}

	/** The content types that the plug-in's factory declares. */
	private static List<ContentType> contentTypes() {
		List<ContentType> types = new ArrayList<ContentType>();
		for (Field field : AbstractASParserFactory.class.getFields()) {
			if (field.getType() == ContentType.class && field.getName().startsWith("CONTENT_TYPE_AUTOSAR")) {
				try {
					types.add((ContentType) field.get(null));
				} catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		return types;
	}
}
