#!/usr/bin/env python3
"""The libraries' resources, made readable for Debian's aapt (aapt1, framework API 29).

Run from the project's root after the aars are in target/aars (the build's antrun step runs it
before aapt):  python3 .ci/aar-res.py [framework-res.apk]

For each target/aars/*.aar: its manifest's package, and its res/ extracted to
target/aar-res/<aar name>/res, changed where aapt1 can't read it:
- resource folders with a -v30 or later qualifier are left out;
- @macro/x (aapt2's text macros) is replaced by the macro's value; @id/x in a layout or
  drawable becomes @+id/x (aapt1 wants the id made before its first use);
- values: <id name=x/> becomes <item type="id" name=x/>, and <dimen name=x>30%</dimen> an item
  too; tags aapt1 doesn't know (<macro>, <overlayable>, <staging-public-group> ...) are left out;
- a framework attribute that API 29 lacks (android:lStar ...): left out of styles, of views'
  and drawables' attributes, and of <declare-styleable>, where it becomes a local attr named
  android_<name>, so R.styleable keeps the field the library's classes read (never set);
- a style item or attribute whose value names a framework resource that API 29 lacks is left out;
- the old support libraries (android.support.*, android.arch.*) come last and keep only what no
  other library defines: where an AndroidX library and its support twin (appcompat-v7 and
  appcompat, design and material ...) define the same resource, the AndroidX one stands. The same
  names stay in the support packages' R, since aapt writes one R into every package.
Writes target/aar-res/args.txt (aapt's arguments for the libraries' resource folders, in their
order after the app's: -S "dir" -S "dir" ..., AndroidX and the other libraries, then the support
libraries) and target/aar-res/packages.txt (aapt's --extra-packages: the packages of
src/main/res-packages.txt, then those of the aars whose classes read an R, the aars with a
non-empty R.txt or with resources and no R.txt; joined by ':').

What the app's res defines, the app's stands (its folder comes first), and the libraries' copies
of it are left out, for aapt1 won't take a resource that is a file in one folder and a value in
another. Attrs and styleables are the exception: styleables of the same name merge, and an attr
that the app defines with another format than a library is an aapt error (the app's attrs.xml
declares only the attrs that no library defines).
"""
import os, re, sys, shutil, subprocess, zipfile
import xml.etree.ElementTree as ET

AARS = 'target/aars'
OUT = 'target/aar-res'
APP_RES = 'src/main/res'
APP_PACKAGES = 'src/main/res-packages.txt'
FRAMEWORK = sys.argv[1] if len(sys.argv) > 1 else '/usr/share/android-framework-res/framework-res.apk'
MAX_API = 29
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
A = '{%s}' % ANDROID_NS
# the tags aapt1 compiles in values/ (frameworks/base/tools/aapt/ResourceTable.cpp)
VALUE_TAGS = {'string', 'string-array', 'integer-array', 'array', 'plurals', 'color', 'dimen',
              'drawable', 'bool', 'integer', 'fraction', 'style', 'attr', 'declare-styleable',
              'item', 'public', 'public-padding', 'private-symbols', 'java-symbol', 'add-resource',
              'eat-comment', 'skip'}
ANY_FORMAT = 'reference|string|integer|boolean|color|float|dimension|fraction'
REF = re.compile(r'^\s*[@?]\+?android:(?:([a-z-]+)/)?([\w.]+)\s*$')


def framework_names(apk):
    """'type/name' of each public resource of the framework that aapt builds against."""
    text = subprocess.run(['aapt', 'dump', 'resources', apk], capture_output=True, text=True,
                          check=True).stdout
    names = set()
    for m in re.finditer(r'spec resource 0x\w+ android:([\w-]+/[\w.]+): flags=0x(\w+)', text):
        if int(m.group(2), 16) & 0x40000000:
            names.add(m.group(1))
    return names


FW = framework_names(FRAMEWORK)


def known_attr(name):
    return 'attr/' + name in FW


def known_ref(value):
    """False if value is a reference to a framework resource that API 29 lacks."""
    m = REF.match(value or '')
    if not m:
        return True
    typ = m.group(1) or 'attr'
    if value.strip().startswith('?') and typ != 'attr':
        typ = 'attr'
    return '%s/%s' % (typ, m.group(2)) in FW


MACROS = {}  # <macro name=x>value</macro> of every library: aapt2 pastes the value where @macro/x stands
MACRO = re.compile(r'^(\s*)@macro/([\w.]+)(\s*)$')


def expand(value):
    """value with @macro/x replaced, and @id/x as @+id/x (aapt1 wants an id made before use)."""
    for _ in range(10):
        m = MACRO.match(value or '')
        if not m or m.group(2) not in MACROS:
            break
        value = m.group(1) + MACROS[m.group(2)] + m.group(3)
    if value and value.strip().startswith('@id/'):
        value = value.replace('@id/', '@+id/', 1)
    return value


def read_macros(aar):
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if re.match(r'res/values[^/]*/[^/]+\.xml$', n) and b'<macro' in z.read(n):
                for el in ET.fromstring(z.read(n)).iter('macro'):
                    MACROS[el.get('name')] = (el.text or '').strip()


def too_new(folder):
    m = re.search(r'-v(\d+)$', folder)
    return bool(m) and int(m.group(1)) > MAX_API


def register_namespaces(path):
    for _, (prefix, uri) in ET.iterparse(path, events=['start-ns']):
        try:
            ET.register_namespace(prefix, uri)
        except ValueError:  # ns0, ns1 ...: ElementTree names those itself
            pass


def fix_values(root):
    changed = False
    for el in root.iter():
        if el.tag != 'macro' and el.text and el.text.strip().startswith('@macro/'):
            el.text = expand(el.text)
            changed = True
    for el in list(root):
        if el.tag == 'id' or (el.tag == 'dimen' and (el.text or '').strip().endswith('%')):
            el.attrib = dict(type=el.tag, **el.attrib)  # aapt1 takes a fraction only as an item
            el.tag = 'item'
            changed = True
        elif el.tag not in VALUE_TAGS:
            root.remove(el)
            changed = True
        elif el.tag == 'style':
            for it in list(el):
                name = it.get('name', '')
                if (name.startswith('android:') and not known_attr(name[8:])) or not known_ref(it.text):
                    el.remove(it)
                    changed = True
        elif el.tag == 'declare-styleable':
            for at in el:
                name = at.get('name', '')
                if at.tag != 'attr' or not name.startswith('android:'):
                    continue
                if not known_attr(name[8:]):
                    at.set('name', 'android_' + name[8:])
                    if not at.get('format') and not len(at):
                        at.set('format', ANY_FORMAT)
                    changed = True
                elif at.get('format') or len(at):  # the framework defines it: a plain use
                    at.attrib.pop('format', None)
                    for c in list(at):
                        at.remove(c)
                    changed = True
        elif el.tag == 'attr' and el.get('name', '').startswith('android:') and not known_attr(el.get('name')[8:]):
            root.remove(el)
            changed = True
        elif not len(el) and not known_ref(el.text):
            root.remove(el)  # e.g. <color name=x>@android:color/system_...</color>
            changed = True
    return changed


def fix_xml(root):
    changed = False
    for el in root.iter():
        for k in list(el.attrib):
            v = el.attrib[k]
            if expand(v) != v:
                el.attrib[k] = v = expand(v)
                changed = True
            if (k.startswith(A) and not known_attr(k[len(A):])) or not known_ref(v):
                del el.attrib[k]
                changed = True
    return changed


def value_key(el):
    """(type, name) of a values entry, or None; the name as R's field has it (a.b is a_b)."""
    name = el.get('name')
    if not name:
        return None
    name = name.replace('.', '_')
    if el.tag == 'item':
        return (el.get('type', ''), name)
    if el.tag in ('string-array', 'integer-array'):
        return ('array', name)
    if el.tag == 'declare-styleable':
        return ('styleable', name)
    return (el.tag, name)


def inline_attrs(el):
    """The <attr>s that a <declare-styleable> defines (with a format or values), not just names."""
    if el.tag != 'declare-styleable':
        return []
    return [at for at in el.findall('attr') if at.get('format') or len(at)]


def values_keys(root):
    keys = set()
    for el in root:
        k = value_key(el)
        if k:
            keys.add(k)
        keys |= {('attr', at.get('name').replace('.', '_')) for at in inline_attrs(el)}
    return keys


def drop_taken(root, taken, keep_types=()):
    """Leaves out of values root the entries whose key is in taken (but not those of keep_types);
    an attr that a kept styleable defines and taken has becomes a plain use of that attr."""
    changed = False
    for el in list(root):
        k = value_key(el)
        if k and k in taken and k[0] not in keep_types:
            root.remove(el)
            changed = True
            continue
        for at in inline_attrs(el):
            if ('attr', at.get('name').replace('.', '_')) in taken and 'attr' not in keep_types:
                at.attrib.pop('format', None)
                for c in list(at):
                    at.remove(c)
                changed = True
    return changed


def res_files(res):
    """(folder, file name) of each file of a res folder."""
    for folder in sorted(os.listdir(res)):
        if os.path.isdir(os.path.join(res, folder)):
            for fname in sorted(os.listdir(os.path.join(res, folder))):
                yield folder, fname


def app_keys(res):
    """What the app's res defines: values keys, and (type, name) of each file resource."""
    keys = set()
    for folder, fname in res_files(res):
        typ = folder.split('-')[0]
        if typ == 'values':
            if fname.endswith('.xml'):
                keys |= values_keys(ET.parse(os.path.join(res, folder, fname)).getroot())
        else:
            keys.add((typ, fname.split('.')[0]))
    return keys


def extract(aar, dest, app, taken, files, support):
    """Extracts and fixes aar's res/ into dest; returns the (type, name) keys it defines.
    Leaves out what the app defines (app: its keys; an attr or styleable stays, the app's own
    attr definitions must agree with the libraries'), a file whose folder already has the same
    name with another extension (files: (folder, name) -> file name), and for a support library
    whatever taken (the other libraries' keys) has."""
    keys = set()
    with zipfile.ZipFile(aar) as z:
        for info in z.infolist():
            parts = info.filename.split('/')
            if len(parts) != 3 or parts[0] != 'res' or not parts[2] or too_new(parts[1]):
                continue
            folder, fname = parts[1], parts[2]
            typ = folder.split('-')[0]
            path = os.path.join(dest, folder, fname)
            data = z.read(info)
            if typ == 'values':
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(data)
                register_namespaces(path)
                tree = ET.parse(path)
                root = tree.getroot()
                changed = fix_values(root)
                changed |= drop_taken(root, app, keep_types=('attr', 'styleable'))
                if support:
                    changed |= drop_taken(root, taken)
                keys |= values_keys(root)
                if changed:
                    tree.write(path, encoding='utf-8', xml_declaration=True)
                continue
            key = (typ, fname.split('.')[0])
            if key in app or (support and key in taken):
                continue
            if files.setdefault((folder, key[1]), fname) != fname:
                continue
            keys.add(key)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)
            if fname.endswith('.xml') and typ != 'raw':
                register_namespaces(path)
                tree = ET.parse(path)
                if fix_xml(tree.getroot()):
                    tree.write(path, encoding='utf-8', xml_declaration=True)
    return keys


def package(aar):
    with zipfile.ZipFile(aar) as z:
        return ET.fromstring(z.read('AndroidManifest.xml')).get('package')


def reads_r(aar):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        has_res = any(n.startswith('res/') and not n.endswith('/') for n in names)
        if 'R.txt' in names:  # the symbols the library's classes read: its own and its deps'
            return bool(z.read('R.txt').strip())
    return has_res


def main():
    shutil.rmtree(OUT, ignore_errors=True)
    os.makedirs(OUT)
    aars = sorted(f for f in os.listdir(AARS) if f.endswith('.aar'))
    pkgs = {a: package(os.path.join(AARS, a)) for a in aars}
    is_support = lambda a: pkgs[a].startswith(('android.support.', 'android.arch.'))
    for a in aars:
        read_macros(os.path.join(AARS, a))
    app = app_keys(APP_RES)
    dirs, taken, files = [], set(), {}
    for a in sorted(aars, key=is_support):  # AndroidX and the others first, then the support ones
        dest = os.path.join(OUT, a[:-4], 'res')
        keys = extract(os.path.join(AARS, a), dest, app, taken, files, is_support(a))
        if os.path.isdir(dest):
            dirs.append(os.path.abspath(dest))
        if not is_support(a):
            taken |= keys
    packages = []
    if os.path.exists(APP_PACKAGES):  # the app's own list already has these
        packages = open(APP_PACKAGES).read().strip().split(':')
    for a in aars:
        if reads_r(os.path.join(AARS, a)) and pkgs[a] not in packages:
            packages.append(pkgs[a])
    with open(os.path.join(OUT, 'args.txt'), 'w') as f:
        f.write(' '.join('-S "%s"' % d for d in dirs))
    with open(os.path.join(OUT, 'packages.txt'), 'w') as f:
        f.write(':'.join(packages))
    print('aar-res: %d resource folders, %d packages for R' % (len(dirs), len(packages)))


main()
