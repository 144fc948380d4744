// Stand-in for Amazon SimpleDB's data: domains of named items whose attributes hold one or more
// string values, and the select expressions the app sends over them.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

class Store {
	/** A SimpleDB error: its code, and its message for the error document. */
	static class SdbException extends RuntimeException {
		final String code;

		SdbException(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static class Page {
		final List<Map.Entry<String, Map<String, List<String>>>> items;
		final String nextToken;

		Page(List<Map.Entry<String, Map<String, List<String>>>> items, String nextToken) {
			this.items = items;
			this.nextToken = nextToken;
		}
	}

	private static final Pattern TOKEN = Pattern.compile(
			"\\s*(?:('(?:[^']|'')*')|(\"(?:[^\"]|\"\")*\")|`([^`]*)`|(!=|>=|<=|[=<>(),*])|([A-Za-z0-9_.\\-]+))");

	private final Map<String, Map<String, Map<String, List<String>>>> domains = new LinkedHashMap<>();

	/**
	 * Replaces the data with the items of the files. A line holds a domain, an item name and the
	 * item's attributes as Name=Value, separated by tabs; a name given twice has two values.
	 */
	synchronized void load(File... files) throws IOException {
		domains.clear();
		for (File file : files) {
			for (String line : Files.readAllLines(file.toPath())) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] fields = line.split("\t");
				createDomain(fields[0]);
				if (fields.length > 1) {
					Map<String, List<String>> item = domains.get(fields[0]).computeIfAbsent(fields[1], k -> new LinkedHashMap<>());
					for (int i = 2; i < fields.length; i++) {
						int eq = fields[i].indexOf('=');
						item.computeIfAbsent(fields[i].substring(0, eq), k -> new ArrayList<>()).add(fields[i].substring(eq + 1));
					}
				}
			}
		}
	}

	synchronized void createDomain(String name) {
		domains.putIfAbsent(name, new LinkedHashMap<>());
	}

	synchronized void deleteDomain(String name) {
		domains.remove(name);
	}

	/** Each attribute is {name, value, replace}; replace drops the values the item had. */
	synchronized void put(String domain, String itemName, List<String[]> attributes) {
		Map<String, List<String>> item = domain(domain).computeIfAbsent(itemName, k -> new LinkedHashMap<>());
		for (String[] attribute : attributes) {
			if ("true".equalsIgnoreCase(attribute[2])) {
				item.remove(attribute[0]);
			}
		}
		for (String[] attribute : attributes) {
			List<String> values = item.computeIfAbsent(attribute[0], k -> new ArrayList<>());
			if (!values.contains(attribute[1])) {
				values.add(attribute[1]);
			}
		}
	}

	private Map<String, Map<String, List<String>>> domain(String name) {
		Map<String, Map<String, List<String>>> domain = domains.get(name);
		if (domain == null) {
			throw new SdbException("NoSuchDomain", "The specified domain does not exist.");
		}
		return domain;
	}

	/**
	 * select * | count(*) from Domain [where condition] [order by Attr [asc|desc]] [limit N].
	 * Values compare as strings; an item matches when one value of the attribute does. A page
	 * holds limit items (100 without one), and nextToken leads to the next page.
	 */
	synchronized Page select(String expression, String nextToken) {
		List<String> tokens = tokenize(expression);
		int[] pos = { 0 };
		expect(tokens, pos, "select");
		boolean count = accept(tokens, pos, "count");
		if (count) {
			expect(tokens, pos, "(");
		}
		expect(tokens, pos, "*");
		if (count) {
			expect(tokens, pos, ")");
		}
		expect(tokens, pos, "from");
		Map<String, Map<String, List<String>>> domain = domain(name(next(tokens, pos)));
		Predicate<Map<String, List<String>>> where = accept(tokens, pos, "where") ? or(tokens, pos) : item -> true;
		String orderBy = null;
		boolean desc = false;
		if (accept(tokens, pos, "order")) {
			expect(tokens, pos, "by");
			orderBy = name(next(tokens, pos));
			desc = accept(tokens, pos, "desc");
			if (!desc) {
				accept(tokens, pos, "asc");
			}
		}
		// Any integer is taken as the limit, while SimpleDB allows at most 2500.
		int limit = 100;
		if (accept(tokens, pos, "limit")) {
			limit = Integer.parseInt(next(tokens, pos));
		}
		if (pos[0] != tokens.size()) {
			throw invalid(expression);
		}

		List<Map.Entry<String, Map<String, List<String>>>> matches = new ArrayList<>();
		for (Map.Entry<String, Map<String, List<String>>> item : domain.entrySet()) {
			if (where.test(item.getValue())) {
				matches.add(new AbstractMap.SimpleEntry<>(item.getKey(), item.getValue()));
			}
		}
		if (count) {
			Map<String, List<String>> result = new LinkedHashMap<>();
			result.put("Count", List.of(String.valueOf(matches.size())));
			return new Page(List.of(new AbstractMap.SimpleEntry<>("Domain", result)), null);
		}
		if (orderBy != null) {
			final String attribute = orderBy;
			// Any attribute may be sorted on, and items lacking it sort as the empty string;
			// SimpleDB instead requires the sort attribute to appear in the where condition.
			Comparator<Map.Entry<String, Map<String, List<String>>>> order = Comparator
					.comparing(item -> item.getValue().getOrDefault(attribute, List.of("")).get(0));
			matches.sort(desc ? order.reversed() : order);
		}
		int from = nextToken == null ? 0 : Integer.parseInt(nextToken);
		int to = Math.min(matches.size(), from + limit);
		// The next token is the plain index of the next match as a decimal string, not the opaque
		// token SimpleDB returns.
		return new Page(matches.subList(Math.min(from, to), to), to < matches.size() ? String.valueOf(to) : null);
	}

	private Predicate<Map<String, List<String>>> or(List<String> tokens, int[] pos) {
		Predicate<Map<String, List<String>>> result = and(tokens, pos);
		while (accept(tokens, pos, "or")) {
			result = result.or(and(tokens, pos));
		}
		return result;
	}

	private Predicate<Map<String, List<String>>> and(List<String> tokens, int[] pos) {
		Predicate<Map<String, List<String>>> result = comparison(tokens, pos);
		while (accept(tokens, pos, "and")) {
			result = result.and(comparison(tokens, pos));
		}
		return result;
	}

	private Predicate<Map<String, List<String>>> comparison(List<String> tokens, int[] pos) {
		if (accept(tokens, pos, "(")) {
			Predicate<Map<String, List<String>>> inner = or(tokens, pos);
			expect(tokens, pos, ")");
			return inner;
		}
		String attribute = name(next(tokens, pos));
		String op = next(tokens, pos).toLowerCase();
		String literal = next(tokens, pos);
		if (!literal.startsWith("'") && !literal.startsWith("\"")) {
			throw invalid(literal);
		}
		String value = literal.substring(1, literal.length() - 1).replace("''", "'").replace("\"\"", "\"");
		Predicate<String> test;
		switch (op) {
		case "=": test = v -> v.equals(value); break;
		case "!=": test = v -> !v.equals(value); break;
		case ">": test = v -> v.compareTo(value) > 0; break;
		case ">=": test = v -> v.compareTo(value) >= 0; break;
		case "<": test = v -> v.compareTo(value) < 0; break;
		case "<=": test = v -> v.compareTo(value) <= 0; break;
		case "like":
			String regex = Arrays.stream(value.split("%", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
			Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
			test = v -> pattern.matcher(v).matches();
			break;
		// Only these comparisons and like are understood; SimpleDB's between, in, is null, is not
		// null, every() and intersection end in InvalidQueryExpression here.
		default: throw invalid(op);
		}
		return item -> item.getOrDefault(attribute, List.of()).stream().anyMatch(test);
	}

	private static List<String> tokenize(String expression) {
		List<String> tokens = new ArrayList<>();
		Matcher m = TOKEN.matcher(expression);
		int at = 0;
		while (m.find() && m.start() == at) {
			String token = m.group(3) != null ? "`" + m.group(3) : m.group().trim();
			tokens.add(token);
			at = m.end();
		}
		if (!expression.substring(at).isBlank()) {
			throw invalid(expression);
		}
		return tokens;
	}

	private static String name(String token) {
		if (token.startsWith("`")) {
			return token.substring(1);
		}
		if (KEYWORDS.contains(token.toLowerCase()) || !Character.isLetterOrDigit(token.charAt(0)) && token.charAt(0) != '_') {
			throw invalid(token);
		}
		return token;
	}

	private static final Set<String> KEYWORDS = new HashSet<>(List.of("select", "from", "where", "and", "or",
			"order", "by", "asc", "desc", "limit", "like"));

	private static String next(List<String> tokens, int[] pos) {
		if (pos[0] >= tokens.size()) {
			throw invalid("end of expression");
		}
		return tokens.get(pos[0]++);
	}

	private static boolean accept(List<String> tokens, int[] pos, String word) {
		if (pos[0] < tokens.size() && tokens.get(pos[0]).equalsIgnoreCase(word)) {
			pos[0]++;
			return true;
		}
		return false;
	}

	private static void expect(List<String> tokens, int[] pos, String word) {
		if (!accept(tokens, pos, word)) {
			throw invalid(pos[0] < tokens.size() ? tokens.get(pos[0]) : "end of expression");
		}
	}

	private static SdbException invalid(String near) {
		return new SdbException("InvalidQueryExpression", "The specified query expression syntax is not valid: " + near);
	}
}
