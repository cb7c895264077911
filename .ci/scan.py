#!/usr/bin/env python3
"""Recomputes sources-out.txt: which files of src/main/java compile with the build's classpath.

Starts with every file in (less the hand-kept sections of sources-out.txt), runs kotlinc then
javac the way the build does (Kotlin first, seeing the Java; then javac with Kotlin's classes),
takes out each file that has an error, and repeats until both compile clean.
Run from the project's root after `mvn generate-sources` (R in target/r-classes, the aars) and
`mvn dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=target/cp.txt`:
  python3 .ci/scan.py
Sections of sources-out.txt whose '# ' line does not start with '# does not compile' are kept as
they are; the others are written anew.
With --since REV it starts instead from the list as it stands, less the files changed since REV
and the listed files that use a class whose file changed since then, directly or through other
listed files, up to --depth N steps (2 unless given): a quicker pass after small changes.
With --build (the build's compile step) it compiles every file not listed, once, the same way,
into target/classes, and fails on an error.
"""
import os, re, shutil, subprocess, sys, glob

ROOT = os.getcwd()
SRC = 'src/main/java'
AUTO = '# does not compile'
ERR = re.compile(r'^(?:e: )?(?:file://)?([^:\s]+\.(?:java|kt)):(\d+)(?::\d+)?: error: (.*)$')
T = os.path.join(ROOT, 'target', 'scan')
# how far --since follows users of changed classes through kept-out files (--depth N)
DEPTH = int(sys.argv[sys.argv.index('--depth') + 1]) if '--depth' in sys.argv else 2


def read_out():
    keep, cur, manual = [], None, set()
    if os.path.exists('sources-out.txt'):
        for line in open('sources-out.txt'):
            line = line.rstrip('\n')
            if line.startswith('#'):
                cur = not line.startswith(AUTO)
                if cur:
                    keep.append(line)
            elif line.strip() and cur:
                keep.append(line)
                manual.add(line.strip())
            elif not line.strip() and cur:
                keep.append('')
    return keep, manual


def files(root):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith(('.java', '.kt'))]
    return sorted(out)


def classpath():
    cp = open('target/cp.txt').read().strip().split(':')
    jars = [j for j in cp if j.endswith('.jar')] + glob.glob('target/aar-jars/*/classes.jar')
    return [os.path.abspath(j) for j in jars + ['target/r-classes']]


def bad_files(text):
    bad = {}
    for line in text.splitlines():
        m = ERR.match(line)
        if m:
            p = os.path.relpath(os.path.abspath(m.group(1)), ROOT)
            bad.setdefault(p, '%s:%s %s' % (p, m.group(2), m.group(3)))
    return bad


def kotlinc(kt, java, cp, out=T + '/kout'):
    os.makedirs(T, exist_ok=True)
    kc = ':'.join(glob.glob(os.path.join(ROOT, 'target', 'kotlinc', '*.jar')))
    if out == T + '/kout':
        # no class of a file that an earlier round took out may stay for javac to find
        shutil.rmtree(out, ignore_errors=True)
    with open(os.path.join(T, 'k.args'), 'w') as f:
        f.write('-d\n%s\n-jvm-target\n17\n-nowarn\n-no-stdlib\n-no-reflect\n-Xjvm-default=all-compatibility\n-Xnullability-annotations=@android.annotation:ignore\n-cp\n%s\n' % (out, ':'.join(cp)))
        f.write('\n'.join(kt + java) + '\n')
    r = subprocess.run(['java', '-Xmx8g', '-cp', kc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + os.path.join(T, 'k.args')], capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr


def javac(java, cp, out=T + '/jout', kout=T + '/kout'):
    with open(os.path.join(T, 'j.args'), 'w') as f:
        f.write('-d\n%s\n--release\n17\n-proc:none\n-nowarn\n-encoding\nUTF-8\n-implicit:none\n-Xmaxerrs\n1000000\n-XDshould-stop.ifError=FLOW\n-sourcepath\n%s/none\n-cp\n%s\n' % (out, T, ':'.join(cp + [kout])))
        f.write('\n'.join(java) + '\n')
    r = subprocess.run(['javac', '-J-Xmx10g', '@' + os.path.join(T, 'j.args')], capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr


def build():
    listed = {l.strip() for l in open('sources-out.txt') if l.strip() and not l.startswith('#')}
    every = [p for p in files(SRC) + files('stubs') if p not in listed]
    kt = [p for p in every if p.endswith('.kt')]
    java = [p for p in every if p.endswith('.java')]
    out = os.path.join(ROOT, 'target', 'classes')
    cp = classpath()
    print('compiling %d Kotlin and %d Java files' % (len(kt), len(java)), flush=True)
    for rc, text in (kotlinc(kt, java, cp, out),):
        if rc:
            sys.exit(text[-20000:])
    rc, text = javac(java, cp, out, out)
    if rc:
        sys.exit(text[-20000:])


def supertype_files(text):
    """Files of the classes that kotlinc names as having unresolved supertypes."""
    bad = {}
    for name, sup in re.findall(r'class ([\w.$]+), unresolved supertypes: (.*)', text):
        parts = name.split('.')
        for k in range(len(parts), 0, -1):
            base = '/'.join(parts[:k])
            for root in (SRC, 'stubs'):
                for ext in ('.java', '.kt'):
                    if os.path.exists(os.path.join(root, base + ext)):
                        bad.setdefault(os.path.join(root, base + ext), 'its supertype %s is kept out' % sup.strip())
            if any(p.startswith((SRC + '/' + base + '.', 'stubs/' + base + '.')) for p in bad):
                break
    return bad


def candidates(rev, listed):
    """Kept-out files that may compile now: changed since rev, or using (directly, or through at
    most DEPTH - 1 other kept-out files) a class whose file changed since rev."""
    git = lambda *a: subprocess.run(('git',) + a, capture_output=True, text=True).stdout.split('\n')
    changed = {p for p in git('diff', '--name-only', rev, '--', SRC, 'stubs') if p}
    srcs, pkgs, users = {}, {}, {}
    for p in listed:
        if os.path.exists(p):
            srcs[p] = open(p, encoding='utf-8', errors='replace').read()
            m = re.search(r'^\s*package\s+([\w.]+)', srcs[p], re.M)
            pkgs[p] = m.group(1) if m else ''
            for w in set(re.findall(r'\b[A-Z_]\w*\b', srcs[p])):
                users.setdefault(w, []).append(p)
    again, todo = set(changed), [(p, 0) for p in changed if os.path.exists(p)]
    while todo:
        p, d = todo.pop(0)
        if d >= DEPTH:
            continue
        rel = p.split('/', 3)[3] if p.startswith(SRC) else p.split('/', 1)[1]
        pkg, _, name = rel.rsplit('.', 1)[0].replace('/', '.').rpartition('.')
        for q in users.get(name, ()):
            if q not in again and (pkgs[q] == pkg or (pkg + '.' + name) in srcs[q]):
                again.add(q)
                todo.append((q, d + 1))
    return again


def main():
    if '--build' in sys.argv:
        return build()
    keep, manual = read_out()
    every = [p for p in files(SRC) + files('stubs') if p not in manual]
    cp = classpath()
    out = {}
    if '--since' in sys.argv:
        listed = [l.strip() for l in open('sources-out.txt') if l.strip() and not l.startswith('#')]
        again = candidates(sys.argv[sys.argv.index('--since') + 1], listed)
        out = {p: 'kept out before' for p in listed if p not in manual and p not in again}
        print('starting from %d kept out, %d files to try again' % (len(out), len(again)), flush=True)
    while True:
        again = False
        while True:
            kt = [p for p in every if p.endswith('.kt') and p not in out]
            java = [p for p in every if p.endswith('.java') and p not in out]
            if not kt:
                break
            rc, text = kotlinc(kt, java, cp)
            bad = {p: e for p, e in bad_files(text).items() if p.endswith('.kt') and p not in out}
            print('kotlinc: %d files, %d with errors' % (len(kt), len(bad)), flush=True)
            if not bad and rc:
                # an error named by class, not by file: a source class whose supertype is kept out
                bad = {p: e for p, e in supertype_files(text).items() if p not in out}
            if not bad:
                if rc:
                    sys.exit(text[-3000:])
                break
            out.update(bad)
        while True:
            java = [p for p in every if p.endswith('.java') and p not in out]
            rc, text = javac(java, cp)
            bad = {p: e for p, e in bad_files(text).items() if p not in out}
            print('javac: %d files, %d with errors' % (len(java), len(bad)), flush=True)
            if not bad:
                if rc:
                    sys.exit(text[-3000:])
                break
            out.update(bad)
            again = any(p.endswith('.kt') for p in every if p not in out)
        if not again:
            break
    lines = keep[:]
    while lines and not lines[-1]:
        lines.pop()
    lines += ['', AUTO + ' yet: each has a compile error of its own, or uses a file kept out (first error in target/scan/errors.txt)']
    lines += sorted(out)
    open('sources-out.txt', 'w').write('\n'.join(lines).lstrip('\n') + '\n')
    with open(os.path.join(T, 'errors.txt'), 'w') as f:
        f.write('\n'.join(out[p] for p in sorted(out)) + '\n')
    n = len([p for p in every if p.startswith(SRC)])
    print('in the build: %d of %d files of %s' % (n - len([p for p in out if p.startswith(SRC)]), n + len(manual), SRC))


main()
