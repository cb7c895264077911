/*
 * Scores how alike two strings are with a weighted edit distance. Two differing non-Latin
 * characters cost less when their pinyin readings sound alike. align fills a cost matrix and a
 * direction-flag matrix. When the total cost is low enough, it walks back through the tied optimal
 * paths and keeps the one with the fewest unlisted match/gap switches and the fewest gap-to-match
 * switches. Per-syllable closeness comes from syllableScore, which splits each syllable into
 * initial, final and tone, and charges weights from the two rule tables. The conversion settings
 * in config are built on the first toPinyinList call and reused by later calls.
 */
package pinyin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PinyinMatcher {
  /**
   * Returns the best syllableScore over every pairing of the two characters' readings, so a
   * character with several readings is judged by its closest one; if either array is empty the
   * result is 0.
   */
  static int maxSimilarity(String[] s1, String[] s2) {
    int maxSimilarity = 0;
    int similarity;

    for (int i1 = 0; i1 < s1.length; i1++)
      for (int i2 = 0; i2 < s2.length; i2++) {
        similarity = syllableScore(s1[i1], s2[i2]);

        if (similarity > maxSimilarity)
          maxSimilarity = similarity;
      }

    return maxSimilarity;
  }


  /**
   * Built on the first toPinyinList call and kept for all later calls.
   */
  private static lb0.con config;

  /**
   * Initial pairs that sound alike, looked up in either order; a listed pair costs its weight
   * instead of 4, so "z" against "zh" costs 1 and "k" against "g" costs 3.
   */
  static PinyinRule[] initialRules = {
    new PinyinRule("z", "zh", 1),
    new PinyinRule("c", "ch", 1),
    new PinyinRule("s", "sh", 1),
    new PinyinRule("l", "n", 1),
    new PinyinRule("f", "h", 1),
    new PinyinRule("r", "l", 1),
    new PinyinRule("k", "g", 3),
    new PinyinRule("t", "k", 2),
  };

  /**
   * Final pairs and their costs, looked up in either order; a differing final not listed here
   * costs 5.
   */
  static PinyinRule[] finalRules = {
    new PinyinRule("an", "ang", 3),
    new PinyinRule("en", "eng", 2),
    new PinyinRule("in", "ing", 2),
    new PinyinRule("uan", "an", 2),
    new PinyinRule("an", "ing", 3),
    new PinyinRule("ia", "iang", 3),
    new PinyinRule("an", "in", 3),
    new PinyinRule("ie", "ue", 2),
    new PinyinRule("un", "in", 4),
    new PinyinRule("iao", "ia", 4),
    new PinyinRule("ian", "iang", 4),
    new PinyinRule("uan", "uang", 4),
  };


  /**
   * Splits a syllable into initial, final and tone: letters before the first vowel (a, e, i, o, u,
   * v) form the initial, letters from that vowel up to a digit 1-5 form the final, and everything
   * from the digit on forms the tone. For example, "zhang1" gives {"zh", "ang", "1"}.
   */
  static String[] splitSyllable(String syllable) {
    String[] result = new String[]{"", "", ""};
    char[] char_arr = syllable.toCharArray();
    String letter;
    int status = 0;

    for (int i = 0, length = char_arr.length; i < length; i++) {
      letter = "" + char_arr[i];

      if (status == 0 && "aeiouv".contains(letter)) {
        status = 1;
      } else if ("12345".contains(letter)) {
        status = 2;
      }

      if (status == 0) {
        result[0] += letter;
      } else if (status == 1) {
        result[1] += letter;
      } else if (status == 2) {
        result[2] += letter;
      }
    }

    // A bare "i" after s, sh, z, zh, r, c or ch becomes "rr", so "shi4" and "xi4" count as having
    // different finals.
    if (result[1].equals("i") && (
      result[0].equals("s") || result[0].equals("sh") ||
        result[0].equals("z") || result[0].equals("zh") ||
        result[0].equals("r") || result[0].equals("c") ||
        result[0].equals("ch")
    )) result[1] = "rr";

    return result;
  }

  /**
   * Returns one reading array per character of str1, in order, or null if the conversion throws
   * for any character; align treats a null entry as a character without a reading.
   */
  public static List<String[]> toPinyinList(String str1) {
    if (config == null) {
      config = new lb0.con();
      config.g(lb0.prn.c);
      config.f(lb0.nul.b);
      config.e(lb0.aux.c);
    }

    List<String[]> pinyins = new ArrayList<>();

    try {
      for (int i = 0; i < str1.length(); i++)
        pinyins.add(kb0.nul.c(str1.charAt(i), config));
    } catch (Throwable th) {
      return null;
    }
    return pinyins;
  }

  /**
   * Starts from a cost of 0 and adds the initial cost (rule weight or 4), the final cost (rule
   * weight or 5) and 1 for a differing tone, then returns 10 minus that cost; identical strings
   * score 10. For example, "zan1" against "zhang1" costs 1 for z/zh plus 3 for an/ang, so it
   * scores 6; the lowest possible score is 0.
   */
  public static int syllableScore(String s1, String s2) {
    if (s1.equals(s2))
      return 10;

    int score;

    String[] p1 = splitSyllable(s1);
    String[] p2 = splitSyllable(s2);
    int subsituteCoefficient = 0;
    boolean pass = false;

    // A y- or w- syllable whose final, with i or u put in front, equals the other syllable's final
    // counts as a spelling variant: it costs 1 and skips the initial and final checks. For
    // example, "yan2" against "jian2" scores 9.
    if (
      (p1[0].equals("y") && p2[1].equals("i" + p1[1])) ||
        (p2[0].equals("y") && p1[1].equals("i" + p2[1])) ||
        (p1[0].equals("w") && p2[1].equals("u" + p1[1])) ||
        (p2[0].equals("w") && p1[1].equals("u" + p2[1]))
    ) {
      subsituteCoefficient = 1;
    } else {
      if (!p1[0].equals(p2[0])) {

        pass = false;
        subsituteCoefficient = 0;
        for (int i = 0; i < initialRules.length; i++) {
          PinyinRule rule = initialRules[i];
          if ((p1[0].equals(rule.fromSound) && p2[0].equals(rule.toSound)) || (p1[0].equals(rule.toSound) && p2[0].equals(rule.fromSound))) {
            subsituteCoefficient = rule.weight;
            pass = true;
            break;
          }
        }
        // The cost is still 0 here, so an unlisted initial pair costs exactly 4.
        if (!pass)
          subsituteCoefficient += 4;
      }

      if (!p1[1].equals(p2[1])) {
        pass = false;
        for (int i = 0; i < finalRules.length; i++) {
          PinyinRule rule = finalRules[i];
          if ((p1[1].equals(rule.fromSound) && p2[1].equals(rule.toSound)) || (p1[1].equals(rule.toSound) && p2[1].equals(rule.fromSound))) {
            subsituteCoefficient += rule.weight;
            pass = true;
            break;
          }
        }
        if (!pass)
          subsituteCoefficient += 5;
      }

    }

    // Tone is compared on every path, including the y/w case; a missing tone against "1" counts as
    // different.
    if (!p1[2].equals(p2[2]))
      subsituteCoefficient++;

    score = 10 - subsituteCoefficient;
    return score;

  }


  /**
   * Returns align's score with pinyin comparison turned on.
   */
  public static int similarity(String s1, String s2) {
    MatchResult2 result = PinyinMatcher.align(s1, null, s2, null, true, null, null);
    if (result != null)
      return result.score;
    else {
      if (s1.equals(s2))
        return 100;
      return 0;
    }
  }

  /**
   * Costs are in tenths: deleting or inserting a character costs 10. Substitution costs 0 for
   * equal characters and 10 otherwise, except when both characters are at code 256 or above and
   * both have readings; then it costs 10 minus their best syllable score. Readings passed in are
   * reused, and null ones are computed when usePinyin is set. When given, list1 and list2 hold
   * remaining lengths of s1 and s2 at which a match/gap switch is not counted as a mistake.
   */
  public static MatchResult2 align(String s1, List<String[]> pinyins1, String s2, List<String[]> pinyins2, boolean usePinyin, List<Integer> list1, List<Integer> list2) {
    // Also covers two empty strings; the result has score 100 and matched set to true.
    if (s1.equals(s2))
      return new MatchResult2(100, 0, 1, 0);

    if (usePinyin) {
      if (pinyins1 == null)
        pinyins1 = toPinyinList(s1);
      if (pinyins2 == null)
        pinyins2 = toPinyinList(s2);
    }

    // If either conversion failed, the whole call falls back to plain character comparison.
    if (pinyins1 == null || pinyins2 == null)
      usePinyin = false;

    int l1 = s1.length();
    int l2 = s2.length();

    if (l1 == 0)
      return new MatchResult2(0, -1, 0, 0);

    // Reached when s2 is empty and s1 is not; the result has score 0, position -1 and matched set
    // to false.
    if (l1 == 0 || l2 == 0)
      return new MatchResult2(0, -1, 0, 0);

    // Both arrays are row-major with l2+1 columns. Cell (i,j) holds the minimum cost of aligning
    // the first i characters of s1 with the first j of s2. Its direction bits are 1 for diagonal,
    // 2 for coming from i-1 and 4 for coming from j-1.
    int cLen = (l1 + 1) * (l2 + 1);
    int[] directions = new int[cLen];//1是沿着对角，2是纵向，4是横向
    int[] matrix = new int[cLen];//可能性，值越小越优
    int i, j;
    String letter1, letter2;
    // Row 0 can only be reached horizontally and column 0 only vertically, at 10 per skipped
    // character; the origin has no direction.
    for (j = 0; j <= l2; j++) {
      matrix[j] = 10 * j;
      directions[j] = 4;
    }
    for (i = 0; i <= l1; i++) {
      matrix[i * (l2 + 1)] = 10 * i;
      directions[i * (l2 + 1)] = 2;
    }
    directions[0] = 0;
    for (i = 1; i <= l1; i++) {
      letter1 = s1.charAt(i - 1) + "";
      for (j = 1; j < l2 + 1; j++) {
        letter2 = s2.charAt(j - 1) + "";

        int substitution;
        if (letter1.equals(letter2))
          substitution = 0;
        // 只有两边都是非拉丁字符且有拼音时，才按拼音相似度计算替换代价
        else if (!usePinyin || letter1.charAt(0) < 256 || letter2.charAt(0) < 256 || pinyins1.get(i - 1) == null || pinyins2.get(j - 1) == null)
          substitution = 10;
        else
          substitution = 10 - maxSimilarity(pinyins1.get(i - 1), pinyins2.get(j - 1));

        // Keeps the substitution cost within 0..10.
        if (substitution > 10)
          substitution = 10;
        else if (substitution < 0)
          substitution = 0;


        // The three options are diagonal substitution, skipping an s1 character, and skipping an
        // s2 character.
        int scenario1 = matrix[(i - 1) * (l2 + 1) + j - 1] + substitution;
        int scenario2 = matrix[(i - 1) * (l2 + 1) + j] + 10;
        int scenario3 = matrix[i * (l2 + 1) + (j - 1)] + 10;

        int minScenario = Math.min(scenario2, scenario3);
        minScenario = Math.min(minScenario, scenario1);

        matrix[(i * (l2 + 1)) + j] = minScenario;
        directions[(i * (l2 + 1)) + j] = 0;

        // Every tied move sets its bit, so a cell may hold several directions, and the
        // backtracking below enumerates them.
        if (minScenario == scenario1)
          directions[(i * (l2 + 1)) + j] = directions[(i * (l2 + 1)) + j] | 1;
        if (minScenario == scenario2)
          directions[(i * (l2 + 1)) + j] = directions[(i * (l2 + 1)) + j] | 2;
        if (minScenario == scenario3)
          directions[(i * (l2 + 1)) + j] = directions[(i * (l2 + 1)) + j] | 4;

      }
    }

    int mostLikelyResult = matrix[(l1 * (l2 + 1)) + l2];

    // Subtracts the cost per character of the longer string; integer division truncates before
    // Math.round. For example, "abc" against "abd" costs 10, 100/3 gives 33, and the score is 67.
    int score = 100 - Math.round(10 * mostLikelyResult / Math.max(l1, l2));

    // A route is only examined when the cost beyond the unavoidable length difference is below 8,
    // 5 or 2, depending on whether the shorter string is longer than 2, exactly 2 or exactly 1
    // character.
    boolean needCreateTree = false;
    if (Math.min(l2, l1) > 2)
      needCreateTree = mostLikelyResult - Math.abs(l1 - l2) * 10 < 8;
    else if (Math.min(l2, l1) == 2)
      needCreateTree = mostLikelyResult - Math.abs(l1 - l2) * 10 < 5;
    else if (Math.min(l2, l1) == 1)
      needCreateTree = mostLikelyResult - Math.abs(l1 - l2) * 10 < 2;

    int bestMistake = -1, bestMatchingWithoutJingle = 0, bestOffset = 0;
    List<String> bestParts = null;

    // Enumerates tied optimal routes depth-first from (l1,l2). Each visit takes one remaining
    // direction bit and clears it, recording 1 for vertical, -1 for horizontal or 0 for diagonal.
    // If the cell still has bits left, it is pushed so it can be resumed later.
    if (needCreateTree) {
      i = l1;
      j = l2;

      ArrayDeque<int[]> deque = new ArrayDeque<>();
      deque.add(new int[]{i, j});

      Stack<int[]> stack = new Stack<>();
      List<int[]> routes = new ArrayList<>();
      List<Integer> options = new ArrayList<>();
      // A copy used to restore a cell's bits once all its directions have been taken, so later
      // branches can pass through that cell again.
      int[] directions2 = directions.clone();

      while (deque.size() > 0) {
        int[] ij = deque.poll();
        i = ij[0];
        j = ij[1];

        if (i >= 0 && j >= 0 && i + j != 0) {

          final int v = i * (l2 + 1) + j;
          int direction = directions[v];

          if ((direction & 2) != 0) {//纵向
            direction = direction - 2;
            directions[v] = direction;
            options.add(1);

            deque.add(new int[]{i - 1, j});
          } else if ((direction & 4) != 0) {//横向
            direction = direction - 4;
            directions[v] = direction;
            options.add(-1);

            deque.add(new int[]{i, j - 1});
          } else if ((direction & 1) != 0) {//对角
            direction = direction - 1;
            directions[v] = direction;
            options.add(0);

            deque.add(new int[]{i - 1, j - 1});
          }

          if (directions[v] != 0)
            stack.push(new int[]{i, j, options.size() - 1});
          else
            directions[v] = directions2[v];
        } else {
          // Reaching the origin completes one route, given as moves from the string ends
          // backwards.
          int[] route = new int[options.size()];
          Integer _v;
          for (int n = 0; n < options.size(); n++) {
            _v = options.get(n);
            route[n] = _v == null ? 0 : _v;
          }

          routes.add(route);
          // Stops after the 101st route to limit the work on highly ambiguous inputs.
          if (routes.size() > 100) //太多就噶了
            break;
          if (stack.size() > 0) {
            int[] ij2 = stack.pop();//stack里面是有方向的（还可能有多个方向），directions按方向消耗掉了，表示跳过这个方向，接着去找其他方向
            List<Integer> optionsNew = new ArrayList<>();

            // Keeps the moves made before the popped cell; its next direction is appended when the
            // cell is taken from the deque.
            for (int n = 0; n < ij2[2]; n++)
              optionsNew.add(options.get(n));

            options = optionsNew;

            deque.clear();
            deque.add(new int[]{ij2[0], ij2[1]});
          }
        }
      }


      int[] route, bestRoute = null;
      int itemLen, maxConsecutive, offset, jingle, mistake, index, bestMaxConsecutive = -1;
      List<String> parts;
      String part1, part2;

      // Replays each route from the string ends. A mistake is a match/gap switch at a remaining
      // length not in the given list, and jingle counts entries into a match run. Parts collects
      // matched segments, and maxConsecutive ends up holding the shortest segment length.
      for (i = 0; i < routes.size(); i++) {
        route = routes.get(i).clone();

        parts = new ArrayList<>();
        int s1l = l1;
        int s2l = l2;
        mistake = 0;
        maxConsecutive = -1;
        jingle = 0;
        part1 = "";
        part2 = "";

        index = 0;
        itemLen = route.length;
        // Starting at 2 makes a route that begins with a match count one jingle but no mistake.
        int lastVal = 2;
        offset = 0;
        boolean offsetGot = false;
        while (s1l > 0 || s2l > 0) {
          int val;
          if (index < itemLen) {
            val = route[index++];
          } else if (s1l > 0 && s2l > 0)
            val = -2;
          else if (s1l > 0) {
            val = 1;
          } else {
            val = -1;
          }


          if (val == -2) {
            mistake = -1;
            break;
          }

          // At the first gap after one string is used up, offset records the other string's
          // remaining length: positive for s2, negative for s1.
          if (!offsetGot && val != 0) {
            if (s1l == 0) {
              offset = s2l;
              offsetGot = true;

            } else if (s2l == 0) {
              offset = -s1l;
              offsetGot = true;
            }
          }

          if (lastVal != 0 && val == 0) {
            if (lastVal == 1) {
              if (list1 != null && !list1.contains(s1l)) {
                mistake++;
              }
            } else if (lastVal == -1) {
              if (list2 != null && !list2.contains(s2l)) {
                mistake++;
              }
            }
            jingle++;
          } else if (val != 0 && lastVal == 0) {
            if (val == 1) {
              if (list1 != null && !list1.contains(s1l)) {
                mistake++;
              }
            } else if (val == -1) {
              if (list2 != null && !list2.contains(s2l)) {
                mistake++;
              }
            }
          }


          // Diagonal moves join the current segment even when the characters differ, so part1 and
          // part2 can differ.
          if (val == 0) {
            part1 = s1.substring(s1l - 1, s1l) + part1;
            part2 = s2.substring(s2l - 1, s2l) + part2;
            s1l--;
            s2l--;
          } else if (val == 1) {
            // A gap closes the current segment; the s1 part is stored first, then the s2 part.
            if (part1.length() > 0) {
              parts.add(part1);
              parts.add(part2);
              if (maxConsecutive < 0 || part1.length() < maxConsecutive)
                maxConsecutive = part1.length();
              part1 = "";
              part2 = "";
            }
            s1l--;
          } else if (val == -1) {
            if (part1.length() > 0) {
              parts.add(part1);
              parts.add(part2);
              if (maxConsecutive < 0 || part1.length() < maxConsecutive)
                maxConsecutive = part1.length();
              part1 = "";
              part2 = "";
            }
            s2l--;
          } else {
            mistake = -1;
            break;
          }

          lastVal = val;
        }

        // Closes the segment left open at the start of the strings.
        if (part1.length() > 0) {
          parts.add(part1);
          parts.add(part2);
          if (maxConsecutive < 0 || part1.length() < maxConsecutive)
            maxConsecutive = part1.length();
        }

        if (mistake < 0) {
          continue;
        }


        // Prefers fewer mistakes, then fewer jingles, then a longer shortest segment; on a full
        // tie the earlier route stays.
        if (bestMistake < 0 || mistake < bestMistake || (mistake == bestMistake && jingle < bestMatchingWithoutJingle) || (mistake == bestMistake && jingle == bestMatchingWithoutJingle && maxConsecutive > bestMaxConsecutive)) {
          bestRoute = routes.get(i);
          bestMistake = mistake;
          bestMatchingWithoutJingle = jingle;
          bestParts = parts;
          bestMaxConsecutive = maxConsecutive;
          bestOffset = offset;
        }
      }

      // Each mistake costs 30 points.
      score -= 30 * bestMistake;
    } else {
      // Too costly to align; position stays -1 and edits 0, so matched is false.
      score -= 20;
    }

    MatchResult2 matchResult = new MatchResult2(score, bestMistake, bestMatchingWithoutJingle, bestOffset);

    // Parts run from the ends of the strings backwards, each s1 segment followed by its s2
    // segment.
    if (bestParts != null && bestParts.size() > 0)
      matchResult.setParts(bestParts);

    return matchResult;
  }

  /**
   * As built by align, position holds the mistake count (-1 when no route was chosen), edits holds
   * the jingle count and offset holds the leftover length; matched is true only when edits is
   * positive.
   */
  public static class MatchResult2 {
    public int score, edits, offset, position;
    public boolean matched;
    public List<String> parts;

    MatchResult2(int score, int position, int edits, int offset) {
      this.score = score;
      this.position = position;
      this.edits = edits;
      this.matched = edits > 0;
      this.offset = offset;
    }

    public void setParts(List<String> parts) {
      this.parts = parts;
    }
  }


  /**
   * A pair of sounds and the cost of confusing them; the lookups test both orders.
   */
  static class PinyinRule {
    String fromSound, toSound;
    int weight;

    PinyinRule(String fromSound, String toSound, int weight) {
      this.fromSound = fromSound;
      this.toSound = toSound;
      this.weight = weight;
    }
  }


  /**
   * Regular expression matching runs of one or more ASCII or full-width spaces, punctuation marks
   * and brackets.
   */
  static String separators = "[ ,.·，。!！\\[\\]\\-+＋：:{}【】()（）]+";
}
